/*
 * Drives PincodeActivity under Robolectric by clicking its keypad views, then checks the titles,
 * the mismatch counter, the stored pin and the result the activity finishes with. open starts the
 * activity in setting or login mode. enter types a code key by key. result asserts the finish and
 * returns the data. The tests share the "pref_pin_code" preference: the login test seeds it first,
 * and the setting and failure tests check what the activity leaves in it.
 */
package kt.co.ktmmobile.view;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.HashSet;
import java.util.Set;

import kt.co.ktmmobile.AppTestBase;
import kt.co.ktmmobile.R;
import kt.co.ktmmobile.utils.PreferenceHelper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PincodeActivityTest extends AppTestBase {

    /**
     * The extra picks the mode: true sets a new pin, and false checks the entry against the saved
     * one. setup() runs the lifecycle up to resume, so the bound views can be clicked straight
     * away.
     */
    private PincodeActivity open(boolean setting) {
        return Robolectric.buildActivity(PincodeActivity.class,
                new Intent(app, PincodeActivity.class).putExtra("is_setting_pin_code", setting)).setup().get();
    }

    /**
     * For each character this clicks every key whose label equals it. A character that no key
     * shows is skipped silently, so "12" gives exactly two clicks only because each label appears
     * once.
     */
    private static void enter(PincodeActivity pin, String digits) {
        for (char digit : digits.toCharArray()) {
            for (TextView key : pin.digitViews) {
                if (key.getText().toString().equals(String.valueOf(digit))) {
                    key.performClick();
                }
            }
        }
    }

    /**
     * Every outcome here finishes with RESULT_OK, including cancel and failure. The "code" extra
     * tells them apart: "00000" for success, "1" for close and "2" for the fifth failed login.
     */
    private static Intent result(PincodeActivity pin) {
        assertTrue(pin.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(pin).getResultCode());
        return shadowOf(pin).getResultIntent();
    }

    @Test
    public void keypadHoldsEachDigitOnce() {
        PincodeActivity pin = open(false);
        Set<String> keys = new HashSet<>();
        for (TextView key : pin.digitViews) {
            keys.add(key.getText().toString());
        }
        // A HashSet collapses repeated labels, so 11 distinct strings, one of them empty, means no
        // label repeats among them.
        assertEquals(11, keys.size());
        assertTrue(keys.contains(""));
    }

    @Test
    public void settingTakesTwoEqualEntriesCountsMismatchesAndStartsOverAfterFive() {
        PincodeActivity pin = open(true);
        assertEquals(app.getString(R.string.pincode_setting_title), pin.binding.tvTitle.getText().toString());
        // A first complete entry switches the subtitle to the confirm prompt.
        enter(pin, "123456");
        assertEquals(app.getString(R.string.pincode_sub_title2), pin.binding.tvSubTitle.getText().toString());
        // Each differing confirmation raises the count shown through the pincode_disaccord format,
        // from 1 to 4.
        for (int i = 1; i <= 4; i++) {
            enter(pin, "654321");
            assertEquals(String.format(app.getString(R.string.pincode_disaccord), i), pin.binding.tvMessage.getText().toString());
        }
        // The fifth mismatch does not finish the activity. It goes back to the first-entry
        // subtitle.
        enter(pin, "654321");
        assertEquals(app.getString(R.string.pincode_sub_title1), pin.binding.tvSubTitle.getText().toString());
        assertFalse(pin.isFinishing());

        // Two equal entries after the restart are accepted, finish with "00000" and store the
        // digits.
        enter(pin, "111111");
        enter(pin, "111111");
        assertEquals("00000", result(pin).getStringExtra("code"));
        assertEquals("111111", PreferenceHelper.getString("pref_pin_code"));
    }

    @Test
    public void loginMatchesSavedPinAndFifthFailureClearsIt() {
        // Seeded before open, because login mode compares each entry with this stored value.
        PreferenceHelper.putString("pref_pin_code", "135790");
        PincodeActivity pin = open(false);
        enter(pin, "135790");
        Intent ok = result(pin);
        assertTrue(ok.getBooleanExtra("isAuth", false));
        assertEquals("00000", ok.getStringExtra("code"));

        // A new activity starts its count again: the messages read 1 to 4, not a continuation of
        // the earlier run.
        PincodeActivity wrong = open(false);
        for (int i = 1; i <= 4; i++) {
            enter(wrong, "000000");
            assertEquals(String.format(app.getString(R.string.pincode_disaccord), i), wrong.binding.tvMessage.getText().toString());
        }
        // The fifth wrong entry finishes with "2" and the failure message, and it empties the
        // saved pin.
        enter(wrong, "000000");
        Intent failed = result(wrong);
        assertEquals("2", failed.getStringExtra("code"));
        assertEquals(app.getString(R.string.msg_pin_auth_fail), failed.getStringExtra("msg"));
        assertEquals("", PreferenceHelper.getString("pref_pin_code"));
    }

    @Test
    public void closeAndBackAnswerCancel() {
        PincodeActivity pin = open(false);
        pin.binding.btnClose.performClick();
        assertEquals("1", result(pin).getStringExtra("code"));
        PincodeActivity back = open(true);
        // Two digits in, then the arrow key leaves one, so the arrow removes the last digit.
        enter(back, "12");
        back.binding.btnArrow.performClick();
        assertEquals(1, back.inputCount);
        back.onBackPressed();
        // The default is true, so this passes only if isAuth is present and false.
        assertFalse(result(back).getBooleanExtra("isAuth", true));
    }
}
