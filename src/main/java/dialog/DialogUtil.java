/*
 * Builds the app's common alert and two-button dialog from the dialog_common_alert layout and
 * routes both button taps to one listener. showAlert is the one-button case of showChoiceDialog.
 * Each button dismisses the dialog before the listener learns which button was pressed.
 */
package dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;

import androidx.databinding.DataBindingUtil;

import kt.co.ktmmobile.R;

import p1.CommonAlertDialogBinding;

/**
 * 공통 알림 / 선택 다이얼로그 (dialog_common_alert)
 */
public abstract class DialogUtil {
    // 확인 버튼 하나: BUTTON_POSITIVE
    public static Dialog showAlert(Context context, String message, DialogInterface.OnClickListener listener) {
        // A null first label hides the cancel button, leaving only the confirm button with the ok
        // string.
        return showChoiceDialog(context, message, listener, null, context.getString(R.string.ok));
    }

    // 첫 번째 버튼 BUTTON_NEGATIVE, 두 번째 버튼 BUTTON_POSITIVE
    public static Dialog showChoiceDialog(Context context, String message, DialogInterface.OnClickListener listener,
            String firstLabel, String secondLabel) {
        Dialog dialog = new Dialog(context);
        // Inflated without a parent; the dialog hosts the root once it is passed to
        // setContentView.
        CommonAlertDialogBinding binding = DataBindingUtil.inflate(LayoutInflater.from(context), R.layout.dialog_common_alert, null, false);
        binding.tvMessage.setText(message);
        if (firstLabel == null) {
            binding.btnCancel.setVisibility(View.GONE);
        } else {
            binding.btnCancel.setText(firstLabel);
        }
        binding.btnConfirm.setText(secondLabel);
        // Dismissing runs before the callback, so a listener can open another dialog without this
        // one still on screen.
        binding.btnCancel.setOnClickListener(v -> onButton(dialog, listener, DialogInterface.BUTTON_NEGATIVE));
        binding.btnConfirm.setOnClickListener(v -> onButton(dialog, listener, DialogInterface.BUTTON_POSITIVE));
        dialog.setContentView(binding.getRoot());
        // Back press and outside taps cannot close it; only the two buttons do.
        dialog.setCancelable(false);
        dialog.show();
        // The dialog is returned already shown, so callers can keep it and dismiss it themselves.
        return dialog;
    }

    private static void onButton(Dialog dialog, DialogInterface.OnClickListener listener, int which) {
        dialog.dismiss();
        // With a null listener a tap just closes the dialog.
        if (listener != null) {
            listener.onClick(dialog, which);
        }
    }
}
