/*
 * Starts the launcher LoginActivity under Robolectric, with the system automatic-time setting
 * taken from the auto.time property, and prints the visible text of its window, then of any dialog
 * it left showing. The print walk goes depth first over the view tree and prints one line for each
 * visible text view.
 */
package cz.sysazo.okbase.terminal;

import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;
import cz.sysazo.okbase.terminal.activity.LoginActivity;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * Launcher, not a test of the suite (its name is outside Surefire's test patterns): starts the app's
 * launcher activity under Robolectric as Android starts it and prints what the screen shows.
 * Run: mvn -B test -Dtest=LaunchLoginScreen
 * (-Dauto.time=0 shows the screen with automatic time off.)
 */
@RunWith(RobolectricTestRunner.class)
public class LaunchLoginScreen {

    @Test
    public void launch() {
        android.app.Application app = org.robolectric.RuntimeEnvironment.getApplication();
        // Integer.getInteger reads the system property and falls back to 1 when it is unset or not
        // an integer, so the setting is on unless -Dauto.time says otherwise.
        android.provider.Settings.Global.putInt(app.getContentResolver(), android.provider.Settings.Global.AUTO_TIME,
                Integer.getInteger("auto.time", 1));
        // setup() takes the activity through create, start and resume, so any dialog opened during
        // start-up already exists when the next line looks for it.
        LoginActivity activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // This is null when no dialog was shown, and a dismissed dialog stays the latest one, so
        // both cases are checked before printing.
        android.app.Dialog dialog = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        System.out.println("== " + activity.getClass().getSimpleName() + " (" + app.getString(R.string.app_name) + ")");
        print(activity.getWindow().getDecorView());
        if (dialog != null && dialog.isShowing()) {
            System.out.println("== dialog");
            print(dialog.getWindow().getDecorView());
        }
    }

    private static void print(View view) {
        // isShown is false when this view or any ancestor is not visible, and returning here skips
        // the ViewGroup recursion too, so a whole hidden subtree prints nothing.
        if (!view.isShown()) return;
        if (view instanceof TextView) {
            TextView text = (TextView) view;
            // EditText and Button both extend TextView, so each must be tested before the plain
            // "text" fallback.
            String kind = view instanceof EditText ? "field" : view instanceof android.widget.Button ? "button" : "text";
            // A non-empty text wins, the hint is printed only for an empty field, and a view with
            // neither prints nothing.
            if (text.length() > 0) System.out.println(kind + ": " + text.getText());
            else if (text.getHint() != null) System.out.println(kind + " (hint): " + text.getHint());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) print(((ViewGroup) view).getChildAt(i));
        }
    }
}
