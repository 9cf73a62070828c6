/*
 * Runs the soft keyboard as an input method. onCreateInputView builds a KeyboardView over the
 * qwerty layout and registers this service as its listener, so every key press arrives in onKey.
 * onKey reads the sound and vibration flags from SettingItem on each press, gives that feedback,
 * then edits the focused field through the current InputConnection. The caps field is the only
 * state kept between presses.
 */
package appalert.applekeyboard.ioskeyboard;

import android.inputmethodservice.InputMethodService;
import android.inputmethodservice.Keyboard;
import android.inputmethodservice.KeyboardView;
import android.media.AudioManager;
import android.os.Vibrator;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputConnection;

import unnamed.SettingItem;

/** The keyboard: types its keys into the focused field, with sound and vibration as set. */
public class AppleKeyboardIME extends InputMethodService implements KeyboardView.OnKeyboardActionListener {
    private KeyboardView keyboardView;
    private Keyboard keyboard;
    /**
     * Shift toggle that stays on across letters until shift is pressed again, so shift, y, o types
     * YO.
     */
    private boolean caps;

    @Override
    public View onCreateInputView() {
        keyboardView = new KeyboardView(this, null);
        keyboard = new Keyboard(this, R.xml.qwerty);
        keyboardView.setKeyboard(keyboard);
        keyboardView.setOnKeyboardActionListener(this);
        return keyboardView;
    }

    @Override
    public void onKey(int primaryCode, int[] keyCodes) {
        InputConnection ic = getCurrentInputConnection();
        // With no focused field the press is dropped before any sound or vibration.
        if (ic == null) {
            return;
        }
        if (SettingItem.stateOf(this, SettingItem.VIBRATION)) {
            ((Vibrator) getSystemService(VIBRATOR_SERVICE)).vibrate(25);
        }
        if (SettingItem.stateOf(this, SettingItem.SOUND)) {
            ((AudioManager) getSystemService(AUDIO_SERVICE)).playSoundEffect(AudioManager.FX_KEYPRESS_STANDARD);
        }
        switch (primaryCode) {
            case Keyboard.KEYCODE_DELETE:
                ic.deleteSurroundingText(1, 0);
                break;
            case Keyboard.KEYCODE_SHIFT:
                caps = !caps;
                keyboard.setShifted(caps);
                // invalidateAllKeys redraws every key so the labels follow the new shift state.
                keyboardView.invalidateAllKeys();
                break;
            case Keyboard.KEYCODE_DONE:
                // Enter goes as a down event and then an up event, the pair a physical key gives.
                ic.sendKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
                ic.sendKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_ENTER));
                break;
            default:
                // Any other code is taken as the character itself and upper-cased while caps is
                // on; commitText's 1 leaves the cursor after it.
                char code = (char) primaryCode;
                ic.commitText(String.valueOf(caps ? Character.toUpperCase(code) : code), 1);
        }
    }

    @Override
    public void onPress(int primaryCode) {
    }

    @Override
    public void onRelease(int primaryCode) {
    }

    @Override
    public void onText(CharSequence text) {
    }

    @Override
    public void swipeLeft() {
    }

    @Override
    public void swipeRight() {
    }

    @Override
    public void swipeDown() {
    }

    @Override
    public void swipeUp() {
    }
}
