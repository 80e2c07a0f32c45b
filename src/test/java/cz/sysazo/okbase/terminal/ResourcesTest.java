/*
 * Inflates the login layout under the app theme and checks that every login field, its wrapping
 * layout, the button and the progress layout exist in the inflated tree.
 */
package cz.sysazo.okbase.terminal;

import static org.junit.Assert.assertNotNull;

import android.view.LayoutInflater;
import android.view.View;
import androidx.appcompat.view.ContextThemeWrapper;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ResourcesTest {

    @Test
    public void loginLayoutInflatesWithItsFields() {
        // Wrapping the application context in AppTheme gives the inflater the app's theme
        // attributes; the null parent inflates the tree without attaching it anywhere.
        View view = LayoutInflater.from(new ContextThemeWrapper(
                RuntimeEnvironment.getApplication(), R.style.AppTheme))
                .inflate(R.layout.activity_login, null);
        for (int id : new int[] {R.id.loginUser, R.id.loginPassword, R.id.loginServer,
                R.id.loginUserLayout, R.id.loginPasswordLayout, R.id.loginServerLayout,
                R.id.loginButton, R.id.loginProgressBarLayout}) {
            assertNotNull(view.findViewById(id));
        }
    }
}
