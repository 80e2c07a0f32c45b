/*
 * Runs the terminal's main screen. On creation it sets up file and logcat logging and sends a
 * logged-out user to the login screen. Otherwise it colours the views with the company colour and
 * asks the view model to load interruptions. Observers registered in setupViewModel turn the view
 * model's LiveData into layouts: the loading state, the hand-record card and grid, the NFC-only
 * notice, the retry prompt, and a full-screen NFC record panel. NFC tags arrive through foreground
 * dispatch, which onResume enables and onPause disables. An accepted tag stores its id and time
 * and sets showDialog, which opens that panel.
 */
package cz.sysazo.okbase.terminal.activity

import unnamed.NfcInitMessage
import unnamed.NfcTagCheckMessage
import android.animation.Animator
import android.animation.ValueAnimator
import android.app.PendingIntent
import android.content.DialogInterface
import android.content.Intent
import android.content.res.ColorStateList
import android.graphics.BitmapFactory
import android.graphics.Color
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.GradientDrawable
import android.net.Uri
import android.nfc.NdefMessage
import android.nfc.NfcAdapter
import android.os.Bundle
import android.provider.Settings
import android.util.Base64
import android.view.View
import android.view.WindowManager
import android.widget.Toast
import androidx.annotation.StringRes
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.constraintlayout.widget.ConstraintSet
import androidx.core.content.ContextCompat
import androidx.core.graphics.drawable.DrawableCompat
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import app.broadcast.b
import app.interruption.adapter.InterruptionAdapter
import app.interruption.ui.InterruptionBottomSheet as InterruptionDialog
import app.interruption.ui.PermissionInfoDialog
import app.interruption.ui.PermissionInfoDialog.PermissionInfoType
import app.interruption.ui.SettingsDialog
import app.terminal.util.PreferenceStore
import app.repository.AppRepository
import app.network.NotSyncStatus
import app.network.OfflineStatus
import app.network.SyncStatus
import app.activity.AllInterruptionsObserveLog
import app.activity.InterruptionItemClickListener
import app.activity.InterruptionStatusLog
import app.activity.LoadingStateLog
import app.activity.LogExportLongClickListener
import app.activity.MainInterruptionIndexLog
import app.activity.NfcModeCoroutine
import app.activity.NfcToSendStateLog
import app.terminal.client.core.ui.OnNfcHideLog
import app.terminal.client.core.ui.OnNfcShowLog
import app.interruption.MainGetLastRecordCoroutine
import app.interruption.MainLogoutCoroutine
import app.interruption.MainShowDialogIfOfflineCoroutine
import app.interruption.MainStartPostWorkerCoroutine
import app.interruption.MainViewModel
import ch.qos.logback.classic.LoggerContext
import ch.qos.logback.classic.android.LogcatAppender
import ch.qos.logback.classic.encoder.PatternLayoutEncoder
import ch.qos.logback.classic.spi.ILoggingEvent
import ch.qos.logback.core.rolling.RollingFileAppender
import ch.qos.logback.core.rolling.SizeAndTimeBasedFNATP
import ch.qos.logback.core.rolling.TimeBasedRollingPolicy
import ch.qos.logback.core.util.FileSize
import cz.sysazo.okbase.terminal.R
import cz.sysazo.okbase.terminal.data.entity.Interruption
import cz.sysazo.okbase.terminal.data.entity.Permissions
import cz.sysazo.okbase.terminal.view.CustomGridLayoutManager
import kotlinx.android.synthetic.main.activity_main.*
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.launch
import org.slf4j.Logger
import org.slf4j.LoggerFactory
import org.slf4j.spi.LocationAwareLogger
import mu.KLogger
import mu.KotlinLogging
import unnamed.MainActivityClickListener
import java.io.File
import java.util.Calendar
import java.util.Date

/**
 *
 * Main activity
 *
 */
class MainActivity : AppCompatActivity(), SettingsDialog.Listener, PermissionInfoDialog.PermissionInfoListener {

    /**
     * Helpers here take the activity as a parameter instead of using this, and reach its views and
     * view model only through that reference.
     */
    companion object {
        const val DEFAULT_POS = 0

        /**
         * Exposed as a static Java method. It reads a lateinit field, so calling it before
         * onCreate has set mainViewModel throws UninitializedPropertyAccessException.
         */
        @JvmStatic
        fun getViewModel(activity: MainActivity) = activity.mainViewModel

        // Permissions' flags under the names that the calls here use
        private fun Permissions.getHandRecord() = handRecord
        private fun Permissions.getNfcRecord() = nfcRecord
        private fun Permissions.getSettings() = settings
        private val Permissions.isOnlyNfcRecord get() = isOnlyNfcRecord()
        private val Permissions.isOnlySettings get() = isOnlySettings()

        /**
         * Hides the main card, the retry prompt, the NFC-only notice, and the grid with its two
         * buttons. The user header views are left alone. Called when loading starts and when
         * permissions deny access or allow only settings.
         */
        private fun hideInterruptionViews(activity: MainActivity) {
            activity.mainInterruptionCard.visibility = View.GONE
            activity.retryText.visibility = View.GONE
            activity.retryButton.visibility = View.GONE
            activity.onlyNfcAccess.visibility = View.GONE
            activity.setListVisible(false)
        }

        /**
         * With show true and a non-empty interruption list, it turns the content layout into the
         * NFC record panel: the current interruption's icon and title and the current time over a
         * company-coloured background, with the grid pinned above the arrivals button and the user
         * views hidden. With a null or empty list nothing changes. With show false it logs and
         * runs NfcModeCoroutine on the main dispatcher.
         */
        private fun showNfcInterruption(activity: MainActivity, show: Boolean) {

            if (show) {

                val interruptions = activity.mainViewModel.interruptions.value
                if (!interruptions.isNullOrEmpty()) {
                    activity.log.b(OnNfcShowLog)

                    // This may be null. The title then becomes null text and the icon is cleared
                    // by the elvis branch below.
                    val interruption = activity.mainViewModel.currentInterruption()

                    // apply returns the icon string itself, so the elvis branch runs only for a
                    // null icon or interruption. A string that Base64.decode rejects with
                    // IllegalArgumentException also clears the image. No other exception is
                    // caught.
                    interruption?.icon?.apply {
                        try {
                            // Flag 0 is Base64.DEFAULT.
                            val decodedBytes = Base64.decode(this, 0)
                            val drawable = BitmapDrawable(
                                activity.resources,
                                BitmapFactory.decodeByteArray(
                                    decodedBytes,
                                    0,
                                    decodedBytes.size
                                )
                            )

                            // mutate() gives this drawable its own state, so the white tint does
                            // not reach other drawables sharing the same constant state.
                            val wrappedDrawable = DrawableCompat.wrap(drawable)

                            wrappedDrawable.mutate().setTint(
                                ContextCompat.getColor(
                                    activity,
                                    R.color.ok_color_white
                                )
                            )

                            activity.nfcInterruptionIcon.setImageDrawable(wrappedDrawable)
                        } catch (e: IllegalArgumentException){
                            activity.nfcInterruptionIcon.setImageBitmap(null)
                        }
                    } ?: activity.nfcInterruptionIcon.setImageBitmap(null)

                    activity.nfcInterruptionTitle.text = interruption?.title

                    // The hour is not zero-padded but the minute is: 09:05 shows as 9:05 and 14:30
                    // as 14:30.
                    activity.nfcInterruptionTime.text =
                        Calendar.getInstance().apply {
                            time = Date()
                        }.run {
                            "${this[Calendar.HOUR_OF_DAY]}:${String.format(
                                "%02d",
                                this[Calendar.MINUTE]
                            )}"
                        }

                    // Both buttons turn white against the company-coloured panel, replacing the
                    // company colour that onCreate gives them.
                    activity.moreArrivalsButton.setTextColor(
                        ContextCompat.getColor(
                            activity,
                            R.color.ok_color_white
                        )
                    )

                    activity.moreDeparturesButton.setTextColor(
                        ContextCompat.getColor(
                            activity,
                            R.color.ok_color_white
                        )
                    )

                    // Clones the current constraints and changes only the grid and the progress
                    // bar. The grid is anchored by its bottom to the top of the arrivals button
                    // and loses its top anchor. setDefaultConstraints does the reverse.
                    ConstraintSet().apply {
                        clone(activity.contentMainLayout)

                        connect(
                            R.id.mainRecyclerView,
                            ConstraintSet.BOTTOM,
                            R.id.moreArrivalsButton,
                            ConstraintSet.TOP
                        )
                        clear(R.id.mainRecyclerView, ConstraintSet.TOP)

                        activity.mainProgressBar.indeterminateTintList =
                            ColorStateList.valueOf(ContextCompat.getColor(activity, R.color.ok_color_white))
                        // All four sides are cleared first, so no parent anchor left by
                        // setDefaultConstraints survives next to the new ones.
                        clear(R.id.mainProgressBar, ConstraintSet.START)
                        clear(R.id.mainProgressBar, ConstraintSet.TOP)
                        clear(R.id.mainProgressBar, ConstraintSet.END)
                        clear(R.id.mainProgressBar, ConstraintSet.BOTTOM)

                        // The bar sits between the time text and the arrivals button. The
                        // connections to id 0 (ConstraintSet.PARENT_ID) centre it horizontally.
                        connect(
                            R.id.mainProgressBar,
                            ConstraintSet.TOP,
                            R.id.nfcInterruptionTime,
                            ConstraintSet.BOTTOM
                        )
                        connect(
                            R.id.mainProgressBar,
                            ConstraintSet.BOTTOM,
                            R.id.moreArrivalsButton,
                            ConstraintSet.TOP
                        )
                        connect(R.id.mainProgressBar, ConstraintSet.START, 0, ConstraintSet.START)
                        connect(R.id.mainProgressBar, ConstraintSet.END, 0, ConstraintSet.END)
                        applyTo(activity.contentMainLayout)
                    }

                    activity.nfcBackground.background =
                        ColorDrawable(activity.getCompanyColor())

                    activity.nfcInterruptionIcon.visibility = View.VISIBLE
                    activity.nfcInterruptionTitle.visibility = View.VISIBLE
                    activity.nfcInterruptionTime.visibility = View.VISIBLE
                    activity.nfcBackground.visibility = View.VISIBLE

                    // hideUserViews also hides the main card, so in this mode only the panel, the
                    // grid and its buttons stay visible.
                    activity.hideUserViews()
                    activity.onlyNfcAccess.visibility = View.GONE
                    activity.setListVisible(true)
                }

            } else {

                activity.log.b(OnNfcHideLog)
                // The restoring work runs on the main thread because NfcModeCoroutine is given the
                // activity and its views.
                CoroutineScope(Dispatchers.Main).launch {
                    NfcModeCoroutine(activity)()
                }

            }
        }
    }

    /** Hands Java click listeners the activity whose view model they act on. */
    class InterruptionHolder(@JvmField val activity: MainActivity)

    /** Hands Java click listeners the activity that shows their dialog. */
    class DialogHost(@JvmField val activity: MainActivity)

    /**
     * Created at construction, before setupLogback runs in onCreate. Its events still reach the
     * appenders that setupLogback attaches to the root logger.
     */
    val log: KLogger = LoggerFactory.getLogger(MainActivity::class.java.name).let {
        KotlinLogging.logger(it)
    }

    /**
     * Assigned only in the logged-in branch of onCreate. The lifecycle callbacks and observers
     * below all read it.
     */
    lateinit var mainViewModel: MainViewModel
    lateinit var preferences: PreferenceStore
    /**
     * Null when the device has no NFC hardware. The settings dialog and onNfcSettingsClick use
     * this null check as "NFC supported".
     */
    private var nfcAdapter: NfcAdapter? = null
    /**
     * Starts true and is cleared in onCreate when there is no adapter or NFC is switched off.
     * onResume re-reads it from the adapter. It gates foreground dispatch and handleNfcIntent.
     */
    private var nfcEnabled: Boolean = true

    override fun onCreate(savedInstanceState: Bundle?) {
        // The theme is set before super.onCreate so that it applies to the inflated views.
        setTheme(R.style.AppTheme)
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_main)

        // Runs before any logging from this screen, so the messages below already reach the file
        // and logcat appenders.
        setupLogback()

        preferences = PreferenceStore(this)

        // A logged-out user gets this activity finished and the login screen started with a fade
        // transition. mainViewModel stays unassigned on this path.
        if (!preferences.isUserLoggedIn) {

            finish()

            startActivity(Intent(this@MainActivity, LoginActivity::class.java))

            overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out)

        } else {

            mainViewModel = ViewModelProvider(this).get(MainViewModel::class.java)

            // AUTO_TIME reads 0 when unset. Any value other than 1 logs out, both here and in
            // onResume, so the screen stays usable only while automatic time is on.
            if (Settings.Global.getInt(
                    contentResolver,
                    Settings.Global.AUTO_TIME, 0
                ) != 1
            )
                logout()
            else {

                mainViewModel.refreshState()

                log.b(NfcInitMessage.initMessage)

                nfcAdapter = NfcAdapter.getDefaultAdapter(this)

                // Clears any stored tag id and time, so none from an earlier session remains until
                // handleNfcIntent stores a newly read tag.
                preferences.saveNfcTagInfo(null)
                preferences.saveNfcTagTime(null)

                if (nfcAdapter == null) {
                    log.b(NfcInitMessage.unsupportedMessage)
                    nfcEnabled = false
                }

                // nfcEnabled is still true only if the adapter was non-null, so the !! never sees
                // a null here.
                if (nfcEnabled && !nfcAdapter?.isEnabled!!) {
                    log.b(NfcInitMessage.disabledMessage)
                    nfcEnabled = false
                }

                userPhoto.setImageURI(Uri.parse(preferences.userPhotoUri))

                // Builds the display name from optional parts. For example, titleBefore "Dr.",
                // name "A", surname "B" and titleBehind "PhD" give "Dr. A B, PhD". With name null
                // this becomes "Dr. B, PhD". The space before the surname appears only when both
                // name and surname exist.
                userNameTextView.text = buildString {
                    append("${if (preferences.getUser()?.titleBefore != null) "${preferences.getUser()?.titleBefore} " else ""}")
                    append("${if (preferences.getUser()?.name != null) preferences.getUser()?.name.toString() else ""}")
                    append("${if (preferences.getUser()?.surname != null) "${if (preferences.getUser()?.name != null) " " else ""}" else ""}")
                    append("${if (preferences.getUser()?.surname != null) preferences.getUser()?.surname.toString() else ""}")
                    append("${if (preferences.getUser()?.titleBehind != null) ", ${preferences.getUser()?.titleBehind}" else ""}")
                }

                // The same colour is applied to the strip, the button texts, the progress bar tint
                // and the retry button fill.
                val companyColor = getCompanyColor()

                colorView.background = ColorDrawable(companyColor)
                moreArrivalsButton.setTextColor(companyColor)
                moreDeparturesButton.setTextColor(companyColor)

                mainProgressBar.indeterminateTintList = ColorStateList.valueOf(companyColor)

                // The drawable is cast to GradientDrawable so setColor can replace its fill with
                // the company colour.
                val retryButtonDrawable = getDrawable(
                    R.drawable.retry_button_drawable
                ) as GradientDrawable
                retryButtonDrawable.setColor(companyColor)

                retryButton.background = retryButtonDrawable

                // force = true asks for a fresh load even if interruptions were loaded before.
                mainViewModel.loadInterruptions(force = true)

                // This is the initial layout: the grid sits under the main card and the progress
                // bar is centred.
                setDefaultConstraints()

                currentSituationTextView.setOnLongClickListener(LogExportLongClickListener(this))
            }

            // These three run in both branches of the AUTO_TIME check. A screen that is logging
            // out still gets its grid adapter, observers and click listeners.
            recyclerView()

            setupViewModel()

            setupListeners()
        }
    }

    /**
     * Rebuilds the logback configuration in code. A size- and time-based rolling file appender
     * under filesDir/logs and a logcat appender are attached to the root logger. Each component is
     * given the context and started before it is handed to the next one.
     */
    private fun setupLogback() {
        // assume SLF4J is bound to logback in the current environment
        val context = LoggerFactory.getILoggerFactory() as LoggerContext

        // reset() removes all appenders configured earlier. Because of this, each new activity
        // instance replaces the setup instead of stacking duplicate appenders.
        context.reset()

        val logPath = filesDir.absolutePath + "/logs"
        val fLogPath = File(logPath)
        if (!fLogPath.exists())
            fLogPath.mkdirs()

        val fileAppender = RollingFileAppender<ILoggingEvent>()
        fileAppender.isAppend = true
        fileAppender.context = context
        fileAppender.file = "$logPath/okbase.txt"

        //Keep one week and max 10MB
        val rollingPolicy = TimeBasedRollingPolicy<ILoggingEvent>()
        // %d rolls daily by the default date pattern, and %i numbers the size-based rolls within
        // one day. A day's log that passes the size cap continues in index .1 after .0. maxHistory
        // 7 keeps seven periods, here seven days.
        rollingPolicy.fileNamePattern = "$logPath/okbase.%d.%i.txt"
        rollingPolicy.maxHistory = 7
        rollingPolicy.setParent(fileAppender)

        val timeBasedFileNamingAndTriggeringPolicy = SizeAndTimeBasedFNATP<ILoggingEvent>()
        timeBasedFileNamingAndTriggeringPolicy.context = context
        // 10L * 1024 * 1024 = 10,485,760 bytes. This caps each file, not the total across files.
        timeBasedFileNamingAndTriggeringPolicy.setMaxFileSize(FileSize(10L * 1024 * 1024))
        rollingPolicy.timeBasedFileNamingAndTriggeringPolicy = timeBasedFileNamingAndTriggeringPolicy

        rollingPolicy.context = context
        rollingPolicy.start()

        // The triggering policy needs its rolling policy set before start(). It is started only
        // after rollingPolicy.start().
        timeBasedFileNamingAndTriggeringPolicy.setTimeBasedRollingPolicy(rollingPolicy)
        timeBasedFileNamingAndTriggeringPolicy.start()
        fileAppender.triggeringPolicy = rollingPolicy

        val fileEncoder = PatternLayoutEncoder()
        fileEncoder.context = context
        fileEncoder.pattern = "%d{HH:mm:ss.SSS} [%thread] %-5level %logger{36} - %msg%n"
        fileEncoder.start()

        fileAppender.encoder = fileEncoder
        fileAppender.start()

        val logcatEncoder = PatternLayoutEncoder()
        logcatEncoder.context = context
        // This pattern is shorter than the file pattern because logcat records its own time and
        // priority.
        logcatEncoder.pattern = "[%thread] %msg%n"
        logcatEncoder.start()

        val logcatAppender = LogcatAppender()
        logcatAppender.context = context
        logcatAppender.encoder = logcatEncoder
        logcatAppender.start()

        // add the newly created appenders to the root logger; qualify Logger to disambiguate from org.slf4j.Logger
        val root = LoggerFactory.getLogger(Logger.ROOT_LOGGER_NAME) as ch.qos.logback.classic.Logger
        root.addAppender(fileAppender)
        root.addAppender(logcatAppender)
    }

    /**
     * While the NFC record dialog is up, back closes it. Clearing showDialog lets StateObserver(1)
     * leave the NFC panel, the pending record is dismissed, and the stored last record is shown
     * again. Otherwise back behaves as usual.
     */
    override fun onBackPressed() {

        if (mainViewModel.showDialog.value == true) {
            mainViewModel.showDialog.value = false
            mainViewModel.dismissNfcRecord()
            mainViewModel.showLastRecord(preferences.getLastRecord())
        } else super.onBackPressed()
    }

    /**
     * Checks automatic time again, refreshes state, shows the stored last record and launches
     * MainGetLastRecordCoroutine. It then re-enables NFC foreground dispatch, which onPause turns
     * off.
     */
    override fun onResume() {
        log.b { "onResume()" }

        super.onResume()

        if (Settings.Global.getInt(
                contentResolver,
                Settings.Global.AUTO_TIME, 0
            ) != 1
        )
            logout()
        else {

            mainViewModel.refreshState()
            mainViewModel.showLastRecord(preferences.getLastRecord())

            mainViewModel.launch {
                MainGetLastRecordCoroutine(mainViewModel)()
            }

            if (nfcAdapter != null) {
                // The null check just above makes the !! safe. nfcEnabled can become true again
                // here if NFC was switched on after creation.
                nfcEnabled = nfcAdapter?.isEnabled!!
            }

            if (nfcEnabled) {
                // Tags discovered while this activity is in front are delivered back to it. Null
                // filters and tech lists dispatch every tag, and they arrive in onNewIntent.
                val pending = PendingIntent.getActivity(this, 0, Intent(
                    this,
                    MainActivity::class.java
                ), 0)

                nfcAdapter?.enableForegroundDispatch(this, pending, null, null)
            }
        }
    }

    override fun onStart() {
        super.onStart()

        // Started from the notification action, it launches MainStartPostWorkerCoroutine on the IO
        // dispatcher. It then clears the action on the held intent (tmpIntent is the same object),
        // so a later onStart does not repeat the work.
        if (intent.action == "record_notification_action") {

            log.b { "onStart - start from notification" }

            mainViewModel.launch(Dispatchers.IO) {
                MainStartPostWorkerCoroutine(mainViewModel)()
            }
            val tmpIntent = intent
            tmpIntent.action = null
        }
    }

    /**
     * Unlike back, leaving the screen closes the NFC record dialog without showing the last record
     * again.
     */
    override fun onStop() {

        log.b { "onStop()" }

        super.onStop()

        if (mainViewModel.showDialog.value == true) {
            mainViewModel.showDialog.value = false
            mainViewModel.dismissNfcRecord()
        }
    }

    /**
     * setIntent is not called, so the activity's intent keeps the launch intent. The tag intent
     * goes to handleNfcIntent directly.
     */
    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)

        log.b { "onNewIntent()" }

        handleNfcIntent(intent)
    }

    /**
     * Accepts a tag only when NFC is enabled, the action is one of the three NFC discovery
     * actions, and the user has the NFC record permission. The permissions observer also calls
     * this with the launch intent, so a tag that started the activity is handled once permissions
     * arrive.
     */
    private fun handleNfcIntent(intent: Intent) {

        //Ignore the intent if app launched from history
        if ((intent.flags and Intent.FLAG_ACTIVITY_LAUNCHED_FROM_HISTORY) != 0)
            return

        //Process NFC intent only if nfcEnabled
        if (nfcEnabled) {

            if (intent.action == NfcAdapter.ACTION_NDEF_DISCOVERED ||
                intent.action == NfcAdapter.ACTION_TAG_DISCOVERED ||
                intent.action == NfcAdapter.ACTION_TECH_DISCOVERED
            ) {

                if (mainViewModel.permissions.value != null &&
                    mainViewModel.permissions.value!!.getNfcRecord()
                ) {

                    mainViewModel.log.b(NfcTagCheckMessage.processMessage)

                    // The hardware tag id, formatted by tagIdToString, is the stored tag info
                    // unless an NDEF record supplies its own id.
                    val tagId = intent.getByteArrayExtra(NfcAdapter.EXTRA_ID)!!

                    var nfcTagInfo = mainViewModel.tagIdToString(tagId)

                    var isOkTag = false
                    var isOkInterruptionTag = false

                    // Both markers are needed, in the same record or in different records or
                    // messages. One is a record whose UTF-8 payload equals the fixed identifier
                    // string. The other is a record with MIME type nfc/okbase. A non-empty id on
                    // an nfc/okbase record replaces the hardware id, and the last such record
                    // wins. A tag without NDEF messages leaves both flags false.
                    intent.getParcelableArrayExtra(NfcAdapter.EXTRA_NDEF_MESSAGES)
                        ?.map { it as NdefMessage }
                        ?.forEach { nm ->

                            nm.records.forEach {

                                val report = it.payload
                                if (String(
                                        report,
                                        Charsets.UTF_8
                                    ) == "cz.sysazo.okbase.terminal"
                                ) {
                                    isOkTag = true
                                }

                                if (it.toMimeType() == "nfc/okbase") {
                                    isOkInterruptionTag = true
                                    if (it.id.isNotEmpty())
                                        nfcTagInfo = mainViewModel.tagIdToString(it.id)
                                }

                            }
                        }

                    // The tag id and read time are saved before showDialog turns true, so the NFC
                    // panel and record flow that follow can read them from preferences.
                    if (isOkTag && isOkInterruptionTag) {

                        mainViewModel.log.b(NfcTagCheckMessage.hasInfoMessage)

                        mainViewModel.preferences.saveNfcTagInfo(nfcTagInfo)
                        mainViewModel.preferences.saveNfcTagTime(Date())

                        mainViewModel.showDialog.value = true
                    } else {

                        mainViewModel.log.b(NfcTagCheckMessage.noInfoMessage)

                        Toast.makeText(
                            mainViewModel.appContext,
                            R.string.nfc_read_fail,
                            Toast.LENGTH_SHORT
                        ).show()
                    }
                } else {
                    // The fragment tag check keeps repeated tag reads from stacking several
                    // permission dialogs.
                    if (supportFragmentManager.findFragmentByTag("permissionInfoDialogFragment") == null)
                        PermissionInfoDialog.newInstance(PermissionInfoType.NFC)
                            .show(
                                supportFragmentManager,
                                "permissionInfoDialogFragment"
                            )
                }
            }
        }
    }

    override fun onPause() {
        log.b { "onPause()" }

        super.onPause()

        if (nfcEnabled) {
            nfcAdapter?.disableForegroundDispatch(this)
        }
    }

    /**
     * One class serves all four buttons and dispatches on the clicked view's id. Ids not listed
     * are ignored.
     */
    private inner class ButtonClickListener : View.OnClickListener {
        override fun onClick(v: View) {
            @Suppress("NON_EXHAUSTIVE_WHEN")
            when (v.id) {
                R.id.moreArrivalsButton -> {
                    // dialogEnabled is cleared before the sheet is shown, so a second tap cannot
                    // open another sheet. This class never sets it back to true.
                    if (mainViewModel.dialogEnabled) {
                        mainViewModel.dialogEnabled = false

                        InterruptionDialog()
                            .apply {
                                // The arrivals button passes INTERRUPTION_TYPE PRICHODOVE, and the
                                // departures button passes ODCHODOVE.
                                arguments = Bundle()
                                    .apply { putString("INTERRUPTION_TYPE", "PRICHODOVE") }
                            }.also {
                                it.show(supportFragmentManager, it.dialogTag)
                            }
                    }
                }
                R.id.moreDeparturesButton -> {
                    if (mainViewModel.dialogEnabled) {
                        mainViewModel.dialogEnabled = false

                        InterruptionDialog()
                            .apply {
                                arguments = Bundle()
                                    .apply { putString("INTERRUPTION_TYPE", "ODCHODOVE") }
                            }.also {
                                it.show(supportFragmentManager, it.dialogTag)
                            }

                    }
                }
                R.id.settingsButton -> {
                    // Unknown permissions count as false. NFC support means an adapter exists,
                    // whether or not it is enabled.
                    val handRecordPermission = mainViewModel.permissions.value?.getHandRecord() ?: false
                    val settingsPermission = mainViewModel.permissions.value?.getSettings() ?: false
                    val nfcSupported = nfcAdapter != null
                    SettingsDialog().apply {
                        arguments = Bundle().apply {
                            putBoolean("arg_hand_record_permission", handRecordPermission)
                            putBoolean("arg_settings_permission", settingsPermission)
                            putBoolean("arg_nfc_supported", nfcSupported)
                        }
                    }.show(supportFragmentManager, "settingsDialogFragment")
                }
                R.id.retryButton -> {
                    // Setting loading true first makes StateObserver(0) show the progress bar and
                    // block touches during the reload.
                    mainViewModel.loading.value = true
                    mainViewModel.loadInterruptions(force = true)
                }
            }
        }
    }

    override fun onWifiClick() {
        val intent = Intent(this, HomeWifiActivity::class.java)
        // PERM_SETTINGS is false while permissions are still unknown.
        intent.putExtra("PERM_SETTINGS", mainViewModel.permissions.value?.getSettings() ?: false)
        startActivity(intent)
    }

    override fun onNfcSettingsClick() {
        if (nfcAdapter != null) {
            startActivity(Intent(this, AdminNfcActivity::class.java))
        } else {
            Toast.makeText(this, R.string.nfc_not_supported, Toast.LENGTH_SHORT).show()
        }
    }

    /**
     * Dismissing the ACCESS info dialog logs out. Dismissing the NFC info dialog changes nothing.
     */
    override fun onInfoDismissed(type: PermissionInfoType) {
        if (type == PermissionInfoType.ACCESS) {
            logout()
        }
    }

    override fun onLogoutClick() {
        logout()
    }

    /**
     * type selects the behaviour: 0 for loading, 1 for showDialog, 2 for offlineDialog, as
     * registered in setupViewModel.
     */
    private inner class StateObserver(
        private val type: Int
    ) : Observer<Boolean> {
        override fun onChanged(stateBoolean: Boolean) {
            when (type) {
                0 -> {
                    log.b(LoadingStateLog(stateBoolean))
                    if (stateBoolean) {
                        mainProgressBar.visibility = View.VISIBLE

                        hideInterruptionViews(this@MainActivity)

                        // FLAG_NOT_TOUCHABLE makes the window ignore touches until loading turns
                        // false and the flag is cleared below.
                        window.setFlags(
                            WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE,
                            WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE
                        )
                    } else {
                        // With interruptions loaded, access plus hand-record permission shows the
                        // card and grid. Access with only NFC record shows just the notice.
                        // Example: hasAccess true, getHandRecord false, isOnlyNfcRecord true gives
                        // only onlyNfcAccess. When nothing has loaded, the retry prompt appears
                        // unless permissions are null or allow only settings.
                        if (preferences.areInterruptionsLoaded) {

                            mainProgressBar.visibility = View.GONE

                            if (mainViewModel.permissions.value != null &&
                                mainViewModel.permissions.value!!.hasAccess()
                            ) {
                                if (mainViewModel.permissions.value != null &&
                                    mainViewModel.permissions.value!!.getHandRecord()
                                ) {
                                    mainInterruptionCard.visibility = View.VISIBLE

                                    setListVisible(true)
                                } else if (mainViewModel.permissions.value != null &&
                                    mainViewModel.permissions.value!!.isOnlyNfcRecord
                                ) {

                                    onlyNfcAccess.visibility = View.VISIBLE
                                }
                            }
                        } else {
                            mainProgressBar.visibility = View.GONE

                            if (mainViewModel.permissions.value != null && !mainViewModel.permissions.value!!.isOnlySettings)
                            {
                                retryText.visibility = View.VISIBLE
                                retryButton.visibility = View.VISIBLE
                            }
                        }
                        window.clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE)
                    }
                }
                1 -> {
                    log.b(NfcToSendStateLog(stateBoolean))
                    showNfcInterruption(this@MainActivity, stateBoolean)
                }
                // Only true opens the offline dialog. A later false does not close an open one.
                2 -> {
                    if (stateBoolean) {
                        showOfflineDialog(R.string.offline_dialog_title, R.string.offline_dialog_message, R.string.offline_dialog_button)
                    }
                }
            }
        }
    }

    /**
     * Runs the optional callback before dismissing the dialog.
     */
    private inner class DialogClickListener(
        private val listener: (() -> Unit)?
    ): DialogInterface.OnClickListener {
        override fun onClick(dialog: DialogInterface, which: Int) {
            listener?.invoke()
            dialog.dismiss()
        }
    }

    fun showOfflineDialog(
        @StringRes title: Int,
        @StringRes message: Int,
        @StringRes okText: Int,
        listener: (() -> Unit)? = null
    ) {
        // Touches outside are ignored, but the back key can still cancel the dialog, which skips
        // the listener. The button colour is set in the show listener because getButton returns
        // null before the dialog is shown.
        val alertDialog = AlertDialog.Builder(this).create().apply {
            setCanceledOnTouchOutside(false)
            setTitle(getString(title))
            setMessage(getString(message))
            setButton(DialogInterface.BUTTON_NEGATIVE, getString(okText),
                DialogClickListener(listener)
            )
            setOnShowListener {
                getButton(DialogInterface.BUTTON_NEGATIVE)
                    .setTextColor(getCompanyColor())
            }
        }
        alertDialog.show()
    }

    /**
     * The colour string goes through Color.parseColor, which accepts #RRGGBB or #AARRGGBB and
     * throws IllegalArgumentException for anything it cannot parse. A missing user or colour falls
     * back to ok_primary.
     */
    fun getCompanyColor() =
        if (preferences.getUser()?.companyColor != null)
            Color.parseColor(preferences.getUser()?.companyColor)
        else
            ContextCompat.getColor(this, R.color.ok_primary)

    /**
     * type is the id of the target text view. Any other id leaves every view unchanged.
     */
    private inner class TextObserver(
        private var type: Int
    ) : Observer<String> {
        override fun onChanged(textString: String?) {
            when (type) {
                R.id.currentSituationTextView -> currentSituationTextView.text = textString
                R.id.lastInterruptionTextView -> lastInterruptionTextView.text = textString
            }
        }
    }

    private fun setupListeners() {
        moreDeparturesButton.setOnClickListener(ButtonClickListener())
        moreArrivalsButton.setOnClickListener(ButtonClickListener())
        settingsButton.setOnClickListener(ButtonClickListener())
        retryButton.setOnClickListener(ButtonClickListener())
    }

    private fun setupViewModel() {

        // A repository error about a missing use permission or failed authentication logs out. The
        // loggingOut guard makes repeats harmless.
        AppRepository.getInstance(applicationContext).errorMessage.observe(this, Observer {
            if (it != null && (it.isNoUsePermission || it.isAuthenticationFailed)) {
                logout()
            }
        })

        // Without access, it hides all content and shows the ACCESS info dialog once, and
        // dismissing that dialog logs out. With only the settings permission, just the
        // interruption views are hidden.
        mainViewModel.permissions.observe(this, Observer {
            if (!it.hasAccess() ) {
                hideUserViews()
                hideInterruptionViews(this)
                if (supportFragmentManager.findFragmentByTag("permissionInfoDialogFragment") == null) {
                    PermissionInfoDialog.newInstance(PermissionInfoType.ACCESS).show(
                        supportFragmentManager,
                        "permissionInfoDialogFragment"
                    )
                }
            } else if (it.isOnlySettings) {
                hideInterruptionViews(this)
            }
        })
        // Acts only on the first permissions value, then removes itself. If loading already
        // finished before permissions arrived, it replays the finished-loading layout. With
        // access, it processes the launch intent as a possible tag.
        mainViewModel.permissions.observe(this, object : Observer<Permissions> {
            override fun onChanged(permissions: Permissions) {
                // Permissions that arrive after the load still decide what the load shows.
                if (mainViewModel.loading.value == false) StateObserver(0).onChanged(false)
                if (permissions.hasAccess()) {
                    this@MainActivity.handleNfcIntent(this@MainActivity.intent)
                }
                mainViewModel.permissions.removeObserver(this)
            }
        })


        mainViewModel.interruptions.observe(this, Observer {

            log.b(AllInterruptionsObserveLog.INSTANCE)
            // Only a non-empty list restores and selects the stored last record.
            if (it.isNotEmpty()) {

                mainViewModel.showLastRecord(preferences.getLastRecord())
                mainViewModel.selectLastRecord(preferences.getLastRecord())

            }
        })

        mainViewModel.userPhotoUri.observe(this, Observer {
            // An empty Uri keeps the photo loaded from preferences in onCreate.
            if (it != Uri.parse(""))
                userPhoto.setImageURI(it)
        })

        mainViewModel.atWorkText.observe(this, TextObserver(R.id.currentSituationTextView))
        mainViewModel.statusText.observe(this, TextObserver(R.id.lastInterruptionTextView))

        // Only the first 7 interruptions are used, and a null index counts as 0. An index of 7 or
        // more changes nothing. Example: with 9 interruptions and index 2, the card shows the
        // third one and the grid shows the other six, two rows of three. List minus element
        // removes its first occurrence only.
        mainViewModel.selectedIndex.observe(this, Observer {
            log.b(MainInterruptionIndexLog(it))

            val interruptions = mainViewModel.interruptions.value?.take(7) ?: return@Observer

            if ((it ?: 0) < interruptions.size) {

                val interruption = interruptions[it ?: 0]

                (mainRecyclerView.adapter as InterruptionAdapter).apply {
                    this.interruptions = interruptions - interruption
                    notifyDataSetChanged()
                }

                mainInterruptionCard.setInterruptionCardText(interruption.title)
                mainInterruptionCard.setInterruptionCardIcon(interruption.icon)
                mainInterruptionCard.setInterruptionCardLineColor(interruption.lineColor)

                mainInterruptionCard.setOnClickListener(
                    InterruptionItemClickListener(
                        this,
                        interruption
                    )
                )

                // If the NFC panel is open, it is redrawn so its icon and title follow the new
                // selection.
                if (mainViewModel.showDialog.value == true)
                    showNfcInterruption(
                        this@MainActivity,
                        true
                    ) //Refresh current NFC interruption
            }
        })

        mainViewModel.loading.observe(this, StateObserver(0))
        mainViewModel.showDialog.observe(this, StateObserver(1))

        // The status drives the status icon's visibility, image and blinking. It also sets the
        // user photo card's click action: mode 0 when offline, mode 1 when not synced, no listener
        // otherwise.
        mainViewModel.status.observe(this, Observer<SyncStatus> { status ->
            log.b(InterruptionStatusLog(status))

            ivStatus.visibility = if (status.isVisible) View.VISIBLE else View.GONE

            userPhotoCard.setOnClickListener(
                when (status) {
                    OfflineStatus.instance -> MainActivityClickListener(0, DialogHost(this))
                    NotSyncStatus.instance -> MainActivityClickListener(1, DialogHost(this))
                    else -> null
                }
            )

            status.iconRes?.let { iconRes ->
                ivStatus.setImageResource(iconRes)
            }

            if (status.isAnimated) {
                blinkAnimator.start()
            } else {
                blinkAnimator.end()
            }

            // The SHOW_OFFLINE_MESSAGE preference defaults to true and is saved as false before
            // MainShowDialogIfOfflineCoroutine is launched. That launch therefore happens at most
            // once until something stores true again.
            mainViewModel.also {
                if (!it.status.isOffline &&
                    it.preferences.sharedPreferences.getBoolean("SHOW_OFFLINE_MESSAGE", true)
                ) {
                    it.preferences.sharedPreferences.edit().putBoolean("SHOW_OFFLINE_MESSAGE", false).apply()
                    it.launch {
                        MainShowDialogIfOfflineCoroutine(it)()
                    }
                }
            }
        })

        mainViewModel.offlineDialog.observe(this, StateObserver(2))
    }

    /**
     * The grid and its two buttons are always shown or hidden together.
     */
    fun setListVisible(visible: Boolean) {
        val visibility = if (visible) View.VISIBLE else View.GONE

        mainRecyclerView.visibility = visibility
        moreDeparturesButton.visibility = visibility
        moreArrivalsButton.visibility = visibility
    }

    private fun recyclerView() {

        // A three-column grid with scrolling turned off. Taps on items are forwarded to the view
        // model's onInterruptionClick.
        val layoutManager = CustomGridLayoutManager(this, 3)
        layoutManager.scrollEnabled = false
        val adapter = InterruptionAdapter()
        mainRecyclerView.apply {
            this.layoutManager = layoutManager
            this.adapter = adapter
        }
        adapter.interruptionListener = object : InterruptionAdapter.InterruptionListener {
            override fun onInterruptionClick(interruption: Interruption) {
                this@MainActivity.mainViewModel.onInterruptionClick(interruption)
            }
        }
    }

    // Places the list under the main interruption card and centers the progress bar in the layout
    private fun setDefaultConstraints() {
        ConstraintSet().apply {
            clone(contentMainLayout)

            connect(
                R.id.mainRecyclerView,
                ConstraintSet.TOP,
                R.id.mainInterruptionCard,
                ConstraintSet.BOTTOM
            )
            clear(R.id.mainRecyclerView, ConstraintSet.BOTTOM)

            mainProgressBar.indeterminateTintList = ColorStateList.valueOf(getCompanyColor())
            clear(R.id.mainProgressBar, ConstraintSet.TOP)
            clear(R.id.mainProgressBar, ConstraintSet.BOTTOM)
            clear(R.id.mainProgressBar, ConstraintSet.START)
            clear(R.id.mainProgressBar, ConstraintSet.END)

            connect(R.id.mainProgressBar, ConstraintSet.TOP, 0, ConstraintSet.TOP)
            connect(R.id.mainProgressBar, ConstraintSet.BOTTOM, 0, ConstraintSet.BOTTOM)
            connect(R.id.mainProgressBar, ConstraintSet.START, 0, ConstraintSet.START)
            connect(R.id.mainProgressBar, ConstraintSet.END, 0, ConstraintSet.END)
            applyTo(contentMainLayout)
        }
    }

    /**
     * Public entry that restores the default layout after the NFC panel has changed it.
     */
    fun applyContentConstraints() = setDefaultConstraints()

    /**
     * Hides the header and the main card. The grid and its buttons are left to setListVisible.
     */
    private fun hideUserViews() {
        colorView.visibility = View.GONE
        userPhotoCard.visibility = View.GONE
        userNameTextView.visibility = View.GONE
        nameLineView.visibility = View.GONE
        currentSituationTextView.visibility = View.GONE
        lastInterruptionTextView.visibility = View.GONE
        mainInterruptionCard.visibility = View.GONE
    }

    /**
     * Never reset in this class, so each activity instance logs out at most once.
     */
    private var loggingOut = false

    private fun logout() {
        // Once only: an auth error that its own server call meets must not start it again.
        if (loggingOut) return else loggingOut = true
        // The work runs in lifecycleScope, so it is cancelled if the activity is destroyed first.
        // The logout call runs on the IO dispatcher and is awaited before the login screen opens.
        // NEW_TASK plus CLEAR_TASK clears the back stack, this activity included.
        lifecycleScope.launch {
            val logoutJob =
                mainViewModel.async(Dispatchers.IO) { MainLogoutCoroutine(mainViewModel)() }
            logoutJob.await()

            startActivity(Intent(this@MainActivity, LoginActivity::class.java).apply {
                addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK)
            })

            overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out)
        }
    }

    /**
     * Fades the status icon from opaque to transparent and back, one second each way, repeating
     * until stopped. On end() the listener forces alpha back to 1, so a stopped icon is never left
     * faded.
     */
    private val blinkAnimator = ValueAnimator.ofFloat(1F, 0F).apply {
        repeatMode = ValueAnimator.REVERSE
        repeatCount = ValueAnimator.INFINITE
        duration = 1000
        addUpdateListener {
            ivStatus?.alpha = it.animatedValue as Float
        }
        addListener(object: Animator.AnimatorListener {
            override fun onAnimationRepeat(animator: Animator) {  }
            override fun onAnimationEnd(animator: Animator) { ivStatus?.alpha = 1F }
            override fun onAnimationCancel(animator: Animator) {  }
            override fun onAnimationStart(animator: Animator) {  }
        })
    }
}
