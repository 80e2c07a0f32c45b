/*
 * Login screen that first refuses to run unless the device's automatic time setting is on, then
 * sends the typed user name, password and server URI to the view model's getUserFromServer and
 * locks the screen. The result comes back through the view model's loginState LiveData, whose
 * observer either puts an error message under the matching input field or finishes and opens
 * MainActivity. That observer also releases the lock, so every non-null state unlocks the screen.
 * Text watchers clear stale errors as soon as a field is edited, and Back closes the screen with
 * RESULT_CANCELED.
 */
package cz.sysazo.okbase.terminal.activity

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.provider.Settings
import android.text.Editable
import android.text.TextWatcher
import android.view.KeyEvent
import android.view.View
import android.view.WindowManager
import android.view.inputmethod.EditorInfo
import android.view.inputmethod.InputMethodManager
import android.widget.Button
import android.widget.LinearLayout
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import com.google.android.material.textfield.TextInputEditText
import com.google.android.material.textfield.TextInputLayout
import cz.sysazo.okbase.terminal.R
import app.interruption.UserPhotoViewModel

class LoginActivity : AppCompatActivity() {

    /**
     * Assigned only after the auto-time check passes, so on the early-return path it stays
     * uninitialized and no code on that path may read it.
     */
    private lateinit var loginViewModel: UserPhotoViewModel

    /**
     * States the view model reports through loginState; LOGIN_SUCCESS opens MainActivity, and
     * every other value shows an error under one input layout.
     */
    enum class LoginState {
        LOGIN_SUCCESS,
        DEVICE_OFFLINE,
        WRONG_USER_OR_PASSWORD,
        NO_NAME,
        WRONG_URI,
        ZERO_LENGTH_URI,
        SERVER_TIMEOUT,
        UNKNOWN_HOST,
        ANOTHER_ERROR
    }

    /**
     * Create LoginActivity.
     *
     * Initialize other views.
     *
     * Set actions on view objects.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // A missing setting reads as 0, so only an explicit value of 1 lets the login screen load;
        // any other value shows a non-cancelable dialog whose OK button finishes the activity.
        if (Settings.Global.getInt(this.contentResolver, Settings.Global.AUTO_TIME, 0) != 1) {
            // build the alert dialog
            val dialogBuilder = AlertDialog.Builder(this@LoginActivity)
                .setTitle(R.string.auto_time_alert_title)
                .setMessage(R.string.auto_time_alert_message)
                // prevent dismissing the dialog (user pressed Back)
                .setCancelable (false)
                .setPositiveButton(android.R.string.ok) { dialog, whichButton ->
                    this.finish()
                }

            // show the alert dialog
            dialogBuilder.show()
            // Returning here skips setContentView, the view model and all listeners, so the dialog
            // is the only thing the user can act on.
            return
        }

        setContentView(R.layout.activity_login)

        // get ViewModel from UserPhotoViewModel class
        loginViewModel = ViewModelProviders.of(this).get(UserPhotoViewModel::class.java)

        // Captured by the click listener and the loginState observer, which disable and re-enable
        // it around each request.
        val loginButton = findViewById<Button>(R.id.loginButton)

        /**
         * Login button action (button click listener).
         *
         * Hide input keyboard.
         * Get data from username, password and server widgets and call getUserFromServer with view model object.
         */
        loginButton.setOnClickListener {
            // reset error messages
            findViewById<TextInputLayout>(R.id.loginUserLayout).error = null
            findViewById<TextInputLayout>(R.id.loginPasswordLayout).error = null
            findViewById<TextInputLayout>(R.id.loginServerLayout).error = null

            // hide input keyboard
            val imm = getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
            imm.hideSoftInputFromWindow(loginButton.windowToken, 0)

            val user = findViewById<TextInputEditText>(R.id.loginUser).text.toString()
            val userPassword = findViewById<TextInputEditText>(R.id.loginPassword).text.toString()
            val serverUri = findViewById<TextInputEditText>(R.id.loginServer).text.toString()
            // No result is returned here; the outcome arrives later as a loginState value handled
            // by the observer below.
            loginViewModel.getUserFromServer(user, userPassword, serverUri)

            // The progress bar, the disabled button and FLAG_NOT_TOUCHABLE stay in place until the
            // observer receives a non-null state; if none arrives, the screen stays locked.
            findViewById<LinearLayout>(R.id.loginProgressBarLayout).visibility = View.VISIBLE
            loginButton.isEnabled = false
            // prevent user interaction (touches) with the screen
            getWindow().setFlags(
                WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE,
                WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE
            )
        }

        // Pressing Done on the keyboard in the server field runs the same click path as the
        // button; returning false for other actions leaves them to default handling.
        findViewById<TextInputEditText>(R.id.loginServer).setOnEditorActionListener { v, actionId, event ->
            var handled = false
            if (actionId == EditorInfo.IME_ACTION_DONE) {
                loginButton.callOnClick()
                handled = true
            }; handled
        }

        // Bound to this activity's lifecycle, so updates stop after it is destroyed; LiveData also
        // hands the current value to a new observer, so a state set before re-creation is handled
        // again.
        loginViewModel.loginState.observe(this, Observer { loginState ->
            if (loginState == null) {
                // A null state leaves the progress bar and touch lock unchanged.
                return@Observer
            }

            when (loginState) {
                LoginActivity.LoginState.DEVICE_OFFLINE -> {
                    findViewById<TextInputLayout>(R.id.loginServerLayout).error = getString(R.string.device_offline)
                }
                LoginActivity.LoginState.NO_NAME -> {
                    findViewById<TextInputLayout>(R.id.loginUserLayout).error = getString(R.string.no_name)
                }
                LoginActivity.LoginState.WRONG_USER_OR_PASSWORD -> {
                    // The message comes from loginViewModel.photoUri and goes under whichever of
                    // the two fields has focus: the user field if it has focus, otherwise the
                    // password field.
                    if (findViewById<TextInputEditText>(R.id.loginUser).isFocused) findViewById<TextInputLayout>(R.id.loginUserLayout).error = loginViewModel.photoUri
                    else findViewById<TextInputLayout>(R.id.loginPasswordLayout).error = loginViewModel.photoUri
                }
                LoginActivity.LoginState.WRONG_URI -> {
                    findViewById<TextInputLayout>(R.id.loginServerLayout).error = getString(R.string.wrong_uri)
                }
                LoginActivity.LoginState.ZERO_LENGTH_URI -> {
                    findViewById<TextInputLayout>(R.id.loginServerLayout).error = getString(R.string.uri_zero_length)
                }
                LoginActivity.LoginState.SERVER_TIMEOUT -> {
                    findViewById<TextInputLayout>(R.id.loginServerLayout).error = getString(R.string.server_timeout)
                }
                LoginActivity.LoginState.UNKNOWN_HOST -> {
                    findViewById<TextInputLayout>(R.id.loginServerLayout).error = getString(R.string.unknown_host)
                }
                LoginActivity.LoginState.ANOTHER_ERROR -> {
                    findViewById<TextInputLayout>(R.id.loginServerLayout).error = getString(R.string.server_error)
                }
                LoginActivity.LoginState.LOGIN_SUCCESS -> {
                    // finish() only schedules the activity's end, so startActivity and the fade
                    // transition still run on this instance.
                    this.finish()
                    val intent = Intent(this, MainActivity::class.java)
                    startActivity(intent)
                    overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out)
                }
            }
            // Reached for every non-null state, including success, undoing the lock set in the
            // click listener.
            findViewById<LinearLayout>(R.id.loginProgressBarLayout).visibility = View.GONE
            loginButton.isEnabled = true
            // allow user interaction (touches) with the screen
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE)
        })

        // Both the user and password watchers clear both layouts, because a wrong-credentials
        // message can sit under either field.
        findViewById<TextInputEditText>(R.id.loginUser).addTextChangedListener(object : TextWatcher {

            override fun afterTextChanged(s: Editable?) {
                // ignore state changes
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int,
                                           count: Int, after: Int) {
                // ignore state changes
            }

            override fun onTextChanged(s: CharSequence?, start: Int,
                                       before: Int, count: Int) {
                // reset error message if username is changed
                findViewById<TextInputLayout>(R.id.loginUserLayout).error = null
                findViewById<TextInputLayout>(R.id.loginPasswordLayout).error = null
            }
        })

        findViewById<TextInputEditText>(R.id.loginPassword).addTextChangedListener(object : TextWatcher {

            override fun afterTextChanged(s: Editable?) {
                // ignore state changes
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int,
                                           count: Int, after: Int) {
                // ignore state changes
            }

            override fun onTextChanged(s: CharSequence?, start: Int,
                                       before: Int, count: Int) {
                // reset error message if password is changed
                findViewById<TextInputLayout>(R.id.loginUserLayout).error = null
                findViewById<TextInputLayout>(R.id.loginPasswordLayout).error = null
            }
        })
        // Clears only the server layout, which holds every server-related error: offline, wrong or
        // empty URI, timeout, unknown host and other errors.
        findViewById<TextInputEditText>(R.id.loginServer).addTextChangedListener(object : TextWatcher {

            override fun afterTextChanged(s: Editable?) {
                // ignore state changes
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int,
                                           count: Int, after: Int) {
                // ignore state changes
            }

            override fun onTextChanged(s: CharSequence?, start: Int,
                                       before: Int, count: Int) {
                // reset error message if server URI is changed
                findViewById<TextInputLayout>(R.id.loginServerLayout).error = null
            }
        })
    }

    override fun onBackPressed() {
        // Lets a caller that started this screen for a result see that login was abandoned.
        this.setResult(Activity.RESULT_CANCELED)
        finish()
    }

    /**
     * Sends the hardware Back key through onBackPressed so it also sets RESULT_CANCELED; returning
     * true consumes it, and all other keys go to the default handling.
     */
    override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
        // finish this activity when the back key is pressed
         if (keyCode == KeyEvent.KEYCODE_BACK) {
            onBackPressed()
            return true
        } else {
            return super.onKeyDown(keyCode, event)
        }
   }

}
