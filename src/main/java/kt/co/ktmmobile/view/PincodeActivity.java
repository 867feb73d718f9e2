/*
 * Runs a six-digit PIN screen in one of two modes: it checks an entry against the stored PIN, or,
 * when the intent extra "is_setting_pin_code" is true, it sets a new PIN that must be typed twice.
 * onCreate shuffles the digit labels over the keypad. Each key press goes through onClick to
 * onDigitPressed, which adds the digit to inputBuffer and lights the next dot through updateDots.
 * At six digits the entry is compared, and either resetInput clears it for another try or the
 * screen finishes. Every finish, including cancel, returns RESULT_OK, and the "code" and "isAuth"
 * extras tell the outcomes apart.
 */
package kt.co.ktmmobile.view;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.databinding.DataBindingUtil;

import java.util.Random;

import app.callbacks.KtmBaseActivity;
import kt.co.ktmmobile.R;
import kt.co.ktmmobile.utils.PreferenceHelper;

import databinding.ActivityPincodeBinding;

public class PincodeActivity extends KtmBaseActivity implements View.OnClickListener {

    /**
     * Each dot position has a pair of views, one for unfilled and one for filled, and updateDots
     * keeps exactly one of each pair visible.
     */
    public final View[] defaultDots = new View[6];
    public final View[] activeDots = new View[6];
    /**
     * Holds the eleven keypad buttons in btnKey order, and onCreate assigns their labels at
     * random.
     */
    public final TextView[] digitViews = new TextView[11];
    public final StringBuilder inputBuffer = new StringBuilder();

    /**
     * inputCount always equals inputBuffer's length and stays in the range 0 to 6, so every change
     * must update both together.
     */
    public int inputCount = 0;
    /**
     * Counts wrong entries in a row. Tries one to four show the count, and the fifth wrong try
     * takes the failure branch, because the test is mismatchCount < 4 and the count is already 4
     * by then.
     */
    public int mismatchCount = 0;
    public boolean isSettingPin = false;
    /**
     * In setting mode, 0 means the first entry and 1 means the confirmation entry.
     */
    public int settingStep = 0; // 0 = 첫 입력, 1 = 재확인

    /**
     * In check mode this holds the PIN read from preferences. In setting mode it is replaced by
     * the first entry so the confirmation can be compared with it.
     */
    public String savedPin;

    public ActivityPincodeBinding binding;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = DataBindingUtil.setContentView(this, R.layout.activity_pincode);

        // Without the extra the screen checks the PIN rather than setting one.
        isSettingPin = getIntent().getBooleanExtra("is_setting_pin_code", false);

        if (isSettingPin) {
            binding.tvTitle.setText(getString(R.string.pincode_setting_title));
        }

        digitViews[0] = binding.btnKey0;
        digitViews[1] = binding.btnKey1;
        digitViews[2] = binding.btnKey2;
        digitViews[3] = binding.btnKey3;
        digitViews[4] = binding.btnKey4;
        digitViews[5] = binding.btnKey5;
        digitViews[6] = binding.btnKey6;
        digitViews[7] = binding.btnKey7;
        digitViews[8] = binding.btnKey8;
        digitViews[9] = binding.btnKey9;
        digitViews[10] = binding.btnKey10;

        binding.btnArrow.setOnClickListener(this);
        binding.btnClose.setOnClickListener(this);

        // The dot container is cleared first so that exactly six dots exist no matter what the
        // layout inflated.
        binding.layoutDots.removeAllViews();
        LayoutInflater inflater = LayoutInflater.from(this);
        for (int i = 0; i < 6; i++) {
            // Each dot frame is inflated with no parent and added to layoutDots by addView below.
            FrameLayout dotLayout = (FrameLayout) inflater.inflate(R.layout.pincode_dot_layout, null);
            View defaultDot = dotLayout.findViewById(R.id.v_default_dot);
            View activeDot = dotLayout.findViewById(R.id.v_active_dot);
            defaultDots[i] = defaultDot;
            activeDots[i] = activeDot;
            binding.layoutDots.addView(dotLayout);
        }

        // 키패드 숫자 무작위 배치 (10은 빈 키)
        Random random = new Random();
        // digits[k] becomes the label of button k. A zero marks a free slot, which works because
        // only labels 1 to 10 are ever placed.
        int[] digits = new int[11];

        // Labels 1 to 10 each go to a free slot chosen by retrying random indices. The one slot
        // never chosen keeps its 0 and so becomes the "0" key. For example, if slot 4 is never
        // picked, btnKey4 shows "0".
        for(int i = 1; i < digits.length; i++) {
            int random2;
            do{
                random2 = random.nextInt(digits.length);
            }while (digits[random2] > 0);
            digits[random2] = i;
        }

        int i = 0;
        for (TextView digitView : digitViews) {
            // Label 10 is the blank key. It gets empty text, is disabled and gets no listener, so
            // onClick never sees it. Every other button shows its number and forwards clicks.
            switch (digits[i]) {
                case 10: {
                    digitView.setText("");
                    digitView.setEnabled(false);
                } break;
                default: {
                    digitView.setText(digits[i] + "");
                    digitView.setOnClickListener(this);
                } break;
            }
            i++;
        }

        // Starts with no dots lit and, in setting mode, the first-step subtitle.
        resetInput();

        // In setting mode this value is overwritten when the first entry is complete.
        savedPin = PreferenceHelper.getString("pref_pin_code");
    }

    @Override
    public void onClick(View view) {
        // The close button cancels, the arrow deletes the last digit, and any other TextView click
        // is treated as a digit key.
        if (view.getId() == R.id.btn_close) {
            cancel();
        } else if (view.getId() == R.id.btn_arrow) {
            // The guard stops setLength from being called with -1 on an empty buffer, which would
            // throw.
            if (inputCount > 0) {
                inputCount--;
                updateDots(inputCount);
                inputBuffer.setLength(inputBuffer.length() - 1);
            }
        } else if (view instanceof  TextView) {
            onDigitPressed((TextView) view);
        }
    }

    public final void onDigitPressed(TextView digitView) {
        // Presses after the sixth digit are ignored, so the buffer never grows past six.
        if (inputCount < 6) {
            inputCount++;
            updateDots(inputCount);
        } else return;

        // The digit comes from the button's shuffled label, not from its position.
        String digit = digitView.getText().toString();

        //숫자 클릭시 마다 하나씩 저장 해야함.
        inputBuffer.append(digit);

        if (inputCount == 6) {
            String input = inputBuffer.toString();
            // Any earlier mismatch message is cleared before the new result is shown.
            binding.tvMessage.setText(""); // 메시지 초기화

            if (isSettingPin) {
                // A complete first entry is stored and the screen moves to the confirmation step,
                // with the mismatch count starting over.
                if (settingStep == 0) {
                    mismatchCount = 0;
                    settingStep = 1;
                    savedPin = input;
                    resetInput();
                } else {
                    // A matching confirmation saves the PIN and returns code "00000" with isAuth
                    // false.
                    if (savedPin.equals(input)) {
                        PreferenceHelper.putString("pref_pin_code", savedPin);
                        Intent data = new Intent();
                        data.putExtra("isAuth", false);
                        data.putExtra("code", "00000");
                        data.putExtra("msg", "설정 성공");
                        setResult(Activity.RESULT_OK, data);
                        finish();
                    } else {
                        // Confirmation mismatches one to four show a numbered message and ask for
                        // the confirmation again. The fifth drops the first entry and starts again
                        // from step 0.
                        if (mismatchCount < 4) {
                            mismatchCount++;
                            String msg = String.format(getString(R.string.pincode_disaccord), mismatchCount);
                            binding.tvMessage.setText(msg);
                            resetInput();
                        } else {
                            mismatchCount = 0;
                            settingStep = 0;
                            savedPin = "";
                            resetInput();
                        }
                    }
                }
            } else {
                // Check mode compares the entry with the PIN loaded from preferences.
                if (savedPin.equals(input)) {
                    Intent data = new Intent();
                    data.putExtra("isAuth", true);
                    data.putExtra("code", "00000");
                    data.putExtra("msg", "인증 성공");
                    setResult(Activity.RESULT_OK, data);
                    finish();
                } else {
                    if (mismatchCount < 4) {
                        mismatchCount++;
                        String msg = String.format(getString(R.string.pincode_disaccord), mismatchCount);
                        binding.tvMessage.setText(msg);
                        resetInput();
                    } else {
                        // On the fifth wrong try the stored PIN is cleared and code "2" is
                        // returned with the failure message.
                        PreferenceHelper.putString("pref_pin_code", null);
                        savedPin = null;
                        isSettingPin = false;
                        Intent data = new Intent();
                        data.putExtra("isAuth", true);
                        data.putExtra("code", "2");
                        data.putExtra("msg", getString(R.string.msg_pin_auth_fail));
                        setResult(Activity.RESULT_OK, data);
                        finish();
                    }
                }
            }
        }
    }

    public final void cancel() {
        Intent data = new Intent();
        // On cancel, isAuth is true in check mode and false in setting mode, and the code is "1".
        data.putExtra("isAuth", !isSettingPin);
        data.putExtra("code", "1");
        data.putExtra("msg", getString(R.string.msg_auth_cancel));
        setResult(Activity.RESULT_OK, data);
        finish();
    }

    @Override
    public final void onBackPressed() {
        cancel();
    }

    /**
     * Positions below count show the filled dot and the rest show the unfilled one. For example,
     * count 2 fills dots 0 and 1.
     */
    public final void updateDots(int count) {
        for (int i = 0; i < defaultDots.length; i++) {
            if (i < count) {
                defaultDots[i].setVisibility(View.GONE);
                activeDots[i].setVisibility(View.VISIBLE);
            } else {
                defaultDots[i].setVisibility(View.VISIBLE);
                activeDots[i].setVisibility(View.GONE);
            }
        }
    }

    public final void resetInput() {
        inputCount = 0;
        updateDots(inputCount);
        // inputCount is 0 at this point, so this empties the buffer.
        inputBuffer.setLength(inputCount);
        if (isSettingPin) {
            // The subtitle follows settingStep, so when the step changes, resetInput must run
            // after it.
            binding.tvSubTitle.setText(settingStep == 0 ?
                    getString(R.string.pincode_sub_title1) :
                    getString(R.string.pincode_sub_title2));
        }
    }

}
