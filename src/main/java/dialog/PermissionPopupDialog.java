/*
 * Permission guide dialog whose content and cancel behaviour come from public fields read in
 * onCreate. The tag picks either the camera section or the phone and storage sections. Confirm and
 * cancel both dismiss and then forward to the PermissionPopupListener.
 */
package dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;

import androidx.databinding.DataBindingUtil;

import kt.co.ktmmobile.R;

import p1.PermissionDialogBinding;
import popup.PermissionPopupListener;

/**
 * 권한 안내 팝업 (dialog_permission): 확인은 onAgree, 취소는 onDecline
 * tag "permission_camera" 이면 카메라 권한만 안내한다.
 */
public class PermissionPopupDialog extends Dialog {
    /**
     * Must be set before the dialog is first shown, because onCreate reads it at that point.
     */
    public DialogInterface.OnCancelListener cancelListener;
    public PermissionPopupListener confirmListener;
    /**
     * Any value other than "permission_camera", null included, shows the phone and storage
     * sections and hides the camera one.
     */
    public String tag;

    public PermissionPopupDialog(Context context, int theme) {
        super(context, theme);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        PermissionDialogBinding binding = DataBindingUtil.inflate(LayoutInflater.from(getContext()), R.layout.dialog_permission, null, false);
        boolean isCamera = "permission_camera".equals(tag);
        binding.viewCamera.setVisibility(isCamera ? View.VISIBLE : View.GONE);
        binding.viewPhone.setVisibility(isCamera ? View.GONE : View.VISIBLE);
        binding.viewStorage.setVisibility(isCamera ? View.GONE : View.VISIBLE);
        // Dismissing before calling out means the listener runs with the dialog already closed.
        binding.btnConfirm.setOnClickListener(v -> {
            dismiss();
            if (confirmListener != null) {
                confirmListener.onAgree();
            }
        });
        binding.btnCancel.setOnClickListener(v -> {
            dismiss();
            if (confirmListener != null) {
                confirmListener.onDecline();
            }
        });
        setContentView(binding.getRoot());
        // With no cancelListener, back press and outside taps are ignored and only the buttons
        // close the dialog; with one set, cancelling calls it instead of onDecline.
        setCancelable(cancelListener != null);
        setOnCancelListener(cancelListener);
    }
}
