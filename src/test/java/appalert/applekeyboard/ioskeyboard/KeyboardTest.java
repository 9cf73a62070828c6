/*
 * Drives AppleKeyboardIME and the settings screen under Robolectric. type routes presses from the
 * keyboard's own layout into an in-memory field, and row reads a settings CheckBox from a freshly
 * built SettingsActivity. Saved preferences carry over from a tap on the settings screen to the
 * next key press within a test.
 */
package appalert.applekeyboard.ioskeyboard;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.inputmethodservice.Keyboard;
import android.inputmethodservice.KeyboardView;
import android.os.Vibrator;
import android.text.Editable;
import android.text.SpannableStringBuilder;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.BaseInputConnection;
import android.widget.CheckBox;
import android.widget.ListView;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class KeyboardTest {
    private final Editable field = new SpannableStringBuilder();
    private final AppleKeyboardIME ime = Robolectric.setupService(AppleKeyboardIME.class);

    /** Presses keys by label into a field that notes key events as <code>. */
    private void type(String... labels) {
        // Sets the service's started connection by reflection, so getCurrentInputConnection in
        // onKey returns this connection.
        ReflectionHelpers.setField(ime, "mStartedInputConnection", new BaseInputConnection(new View(ime), true) {
            @Override
            public Editable getEditable() {
                return field;
            }

            @Override
            public boolean sendKeyEvent(KeyEvent event) {
                // Both the down and the up event land here, so one return key writes <66><66>.
                field.append("<" + event.getKeyCode() + ">");
                return true;
            }
        });
        // Keys come from the keyboard this call loads, so the real layout's codes are used; every
        // key whose label matches is pressed.
        Keyboard keyboard = ((KeyboardView) ime.onCreateInputView()).getKeyboard();
        for (String label : labels) {
            for (Keyboard.Key key : keyboard.getKeys()) {
                if (label.contentEquals(key.label)) {
                    ime.onKey(key.codes[0], key.codes);
                }
            }
        }
    }

    private boolean vibrated() {
        return shadowOf((Vibrator) ime.getSystemService("vibrator")).isVibrating();
    }

    private static CheckBox row(int position) {
        // Runs AsyncTasks inline, so the settings list is filled before setup returns.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        ListView list = Robolectric.buildActivity(SettingsActivity.class).setup().get().findViewById(R.id.lv_settings);
        assertEquals(2, list.getCount());
        return (CheckBox) list.getAdapter().getView(position, null, list);
    }

    @Test
    public void typesKeysIntoTheField() {
        type("h", "i", "space", "shift", "y", "o", "del", "return");
        // Trace: h, i and space give "hi "; caps then gives Y and O; del removes O; return adds
        // both events.
        assertEquals("hi Y<66><66>", field.toString());
        // Vibration is off, since nothing has been saved yet and stateOf defaults to false.
        assertFalse(vibrated());
    }

    @Test
    public void settingsShowTheSavedStateAndATapFlipsIt() {
        CheckBox vibration = row(1);
        assertEquals("Vibrate on key press", vibration.getText().toString());
        assertFalse(vibration.isChecked());
        vibration.performClick();
        ShadowLooper.idleMainLooper();
        // A fresh SettingsActivity reads the saved flag, so this checks that the tap persisted
        // while sound stayed off.
        assertTrue(row(1).isChecked());
        assertFalse(row(0).isChecked());
        type("a");
        assertTrue(vibrated());
    }
}
