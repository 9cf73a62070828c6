/*
 * Checks MainActivity's setup steps in three keyboard states: not enabled, enabled but not the
 * default, and enabled and default. start sets both states through the InputMethodManager shadow
 * and the default_input_method secure setting, then builds the activity. next names the screen or
 * action the activity launched. ShadowPicker replaces showInputMethodPicker so the tests can see
 * it was requested. The last test follows the back button through ExitActivity's two choices.
 */
package appalert.applekeyboard.ioskeyboard;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.provider.Settings;
import android.view.inputmethod.InputMethodInfo;
import android.view.inputmethod.InputMethodManager;
import java.util.Collections;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.annotation.*;
import org.robolectric.shadows.ShadowInputMethodManager;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = MainActivityTest.ShadowPicker.class)
public class MainActivityTest {

    /** Notes that the input method picker was asked for. */
    @Implements(InputMethodManager.class)
    public static class ShadowPicker extends ShadowInputMethodManager {
        /**
         * Static, so it outlives a single test; a test resets it before the click it checks.
         */
        static boolean shown;

        @Implementation
        protected void showInputMethodPicker() {
            shown = true;
        }
    }

    private static Activity start(boolean enabled, boolean isDefault) {
        Context app = RuntimeEnvironment.getApplication();
        ComponentName ime = new ComponentName(app, AppleKeyboardIME.class);
        // Enabled means this service is the only enabled input method; otherwise none is enabled.
        shadowOf((InputMethodManager) app.getSystemService("input_method")).setEnabledInputMethodInfoList(enabled
                ? Collections.singletonList(new InputMethodInfo(ime.getPackageName(), ime.getClassName(), "", null)) : Collections.emptyList());
        // Default means this service's flattened component name; any other value, here other/.Ime,
        // means another keyboard is the default.
        Settings.Secure.putString(app.getContentResolver(), "default_input_method", isDefault ? ime.flattenToString() : "other/.Ime");
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    private static String next(Activity activity) {
        Intent intent = shadowOf(activity).getNextStartedActivity();
        // An explicit intent gives its short class name, such as .SettingsActivity; an implicit
        // one gives its action.
        return intent.getComponent() != null ? intent.getComponent().getShortClassName() : intent.getAction();
    }

    @Test
    public void notEnabledShowsAllStepsAndStepOneOpensInputSettings() {
        Activity activity = start(false, false);
        assertTrue(activity.findViewById(R.id.overlay1).isShown() && activity.findViewById(R.id.overlay2).isShown());
        activity.findViewById(R.id.setting_bottom_buttonLaoyut1).performClick();
        assertEquals("android.settings.INPUT_METHOD_SETTINGS", next(activity));
        // The step-one button and its overlay open the same input method settings screen.
        activity.findViewById(R.id.overlay1).performClick();
        assertEquals("android.settings.INPUT_METHOD_SETTINGS", next(activity));
    }

    @Test
    public void enabledButNotDefaultShowsThePicker() {
        Activity activity = start(true, false);
        assertFalse(activity.findViewById(R.id.overlay1).isShown());
        assertTrue(activity.findViewById(R.id.overlay3).isShown());
        ShadowPicker.shown = false;
        activity.findViewById(R.id.overlay2).performClick();
        assertTrue(ShadowPicker.shown);
    }

    @Test
    public void enabledAndDefaultOpensSettings() {
        Activity activity = start(true, true);
        assertEquals(".SettingsActivity", next(activity));
        // In this state the activity goes straight to SettingsActivity and finishes itself.
        assertTrue(activity.isFinishing());
    }

    @Test
    public void backAsksToExit() {
        Activity activity = start(false, false);
        activity.onBackPressed();
        assertEquals(".ExitActivity", next(activity));
        activity = Robolectric.buildActivity(ExitActivity.class).setup().get();
        activity.findViewById(R.id.no).performClick();
        assertEquals(".MainActivity", next(activity));
        activity = Robolectric.buildActivity(ExitActivity.class).setup().get();
        activity.findViewById(R.id.yes).performClick();
        assertTrue(activity.isFinishing());
    }
}
