/*
 * Robolectric tests of app start with no server. Each test first sets Settings.Global.AUTO_TIME,
 * because LoginActivity behaves differently when it is off. Each then builds an activity and
 * inspects its views, its latest dialog or the intent it started.
 */
package cz.sysazo.okbase.terminal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.DialogInterface;
import android.provider.Settings;
import android.view.View;
import android.widget.TextView;
import androidx.appcompat.app.AlertDialog;
import cz.sysazo.okbase.terminal.activity.LoginActivity;
import cz.sysazo.okbase.terminal.activity.MainActivity;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

/** The app starts: the launcher's login form, its automatic-time guard, and the main screen's redirect. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {
    /**
     * Shared by autoTime and the assertions that read app strings and started activities.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    private void autoTime(int on) {
        Settings.Global.putInt(app.getContentResolver(), Settings.Global.AUTO_TIME, on);
    }

    @Test
    public void loginShowsItsFormWithAutomaticTimeOn() {
        autoTime(1);
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        for (int id : new int[] {R.id.loginUser, R.id.loginPassword, R.id.loginServer, R.id.loginButton}) {
            assertTrue(login.findViewById(id).isShown());
        }
        // The progress layout is GONE, not just invisible, while no login is in progress.
        assertEquals(View.GONE, login.findViewById(R.id.loginProgressBarLayout).getVisibility());
        // No dialog at all, so the automatic-time alert was not shown.
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void loginRefusesToRunWithAutomaticTimeOff() {
        autoTime(0);
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // A null button means the login form is not in the view hierarchy while the alert is up.
        assertNull(login.findViewById(R.id.loginButton));
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals(app.getString(R.string.auto_time_alert_message),
                ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        // Back does not dismiss the alert or finish the activity, so the positive button is the
        // only way out.
        dialog.onBackPressed();
        assertTrue(dialog.isShowing());
        assertFalse(login.isFinishing());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idling the looper runs the work posted by the click, after which the activity is
        // finishing.
        ShadowLooper.idleMainLooper();
        assertTrue(login.isFinishing());
    }

    @Test
    public void mainScreenWithoutLoginOpensLogin() {
        autoTime(1);
        // Android calls no onStart/onResume after finish() in onCreate
        MainActivity main = Robolectric.buildActivity(MainActivity.class).create().get();
        assertTrue(main.isFinishing());
        assertEquals(LoginActivity.class.getName(),
                shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }
}
