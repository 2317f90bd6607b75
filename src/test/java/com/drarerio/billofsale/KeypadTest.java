/*
 * Checks the numeric keypad in two ways. The first drives the UI: it opens the interview with
 * PickerTest's helpers, taps keys found by their view tags, then checks the price row's text, its
 * hint and its Clear icon. The second feeds key sequences straight to a fresh KeypadState and
 * compares the resulting value string.
 */
package com.drarerio.billofsale;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Activity;
import android.app.Dialog;

import keypad.KeypadState;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** The calculator icon of a keypad row, and the keypad's rules. */
@RunWith(RobolectricTestRunner.class)
public class KeypadTest {
    /**
     * Short aliases for KeypadState's key constants, so the sequences in rules() read like the
     * keys a user taps.
     */
    private static final String BACK = KeypadState.BACK, DIV = KeypadState.DIVIDE, TIMES = KeypadState.TIMES;

    @Test
    public void typedNumberGoesIntoField() {
        PickerTest app = new PickerTest();
        Activity pager = app.openInterview();
        PickerTest.row("price").listIcon.performClick();
        Dialog keypad = ShadowDialog.getLatestDialog();
        for (String key : new String[] {"1", "2", ".", "5", "OK"}) {
            // Each key button is found by a tag equal to its label, so the array holds exactly
            // what a user presses, and OK closes the dialog.
            keypad.getWindow().getDecorView().findViewWithTag(key).performClick();
        }
        assertFalse(keypad.isShowing());
        assertEquals("12.5", PickerTest.row("price").input.getText().toString());
        assertEquals("12.5", PickerTest.row("price").field.hint);

        PickerTest.row("price").clearIcon.performClick();
        assertEquals("", PickerTest.row("price").input.getText().toString());
        assertEquals("", PickerTest.row("price").field.hint);
        app.closeInterview(pager);
    }

    /**
     * Each call starts a new state at "0", so every assertion in rules() is independent of the
     * others.
     */
    private static String keys(String... keys) {
        KeypadState state = new KeypadState();
        state.value = "0";
        for (String key : keys) {
            state.press(key);
        }
        return state.value;
    }

    @Test
    public void rules() {
        assertEquals("12.5", keys("0", "1", "2", ".", "5"));
        assertEquals("0.5", keys(".", ".", "5", "."));
        // left to right, exact decimals
        assertEquals("20", keys("2", "+", "3", TIMES, "4", "="));
        // 0.1 + 0.2 must show 0.3, not the binary double sum 0.30000000000000004.
        assertEquals("0.3", keys("0", ".", "1", "+", "0", ".", "2", "="));
        assertEquals("-3", keys("2", "-", "5", "="));
        assertEquals("0.3333333333333333", keys("1", DIV, "3", "="));
        // a second operator replaces the first
        assertEquals("12", keys("6", "+", TIMES, "2", "="));
        // dividing by zero is refused, the divisor can be retyped
        assertEquals("0", keys("7", DIV, "0", "="));
        // After the refused division the 0 is retyped as 2, so 7 ÷ 2 = 3.5.
        assertEquals("3.5", keys("7", DIV, "0", "=", "2", "="));
        // a digit after "=" starts a new number
        assertEquals("5", keys("2", "+", "2", "=", "5"));
        assertEquals("12", keys("1", "2", "3", BACK));
        assertEquals("0", keys("5", BACK, BACK));
        // Two backspaces on the result -3 end at "0" rather than an empty value.
        assertEquals("0", keys("2", "-", "5", "=", BACK, BACK));
        // C drops the pending "9 +" as well as the 1, so the final = yields 2, not 11.
        assertEquals("2", keys("9", "+", "1", "C", "2", "="));
    }
}
