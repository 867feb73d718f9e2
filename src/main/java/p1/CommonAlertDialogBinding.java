/*
 * Binding for dialog_common_alert that holds its cancel, confirm and message texts.
 */
package p1;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;

import kt.co.ktmmobile.R;

public class CommonAlertDialogBinding extends AppDataBinding {
    public static final SparseIntArray viewsWithIds = new SparseIntArray();
    public final TextView btnCancel;
    public final TextView btnConfirm;
    public final TextView tvMessage;

    static {
        // Slots follow this table, not the constructor: confirm is 1 and cancel is 2, while the
        // constructor takes cancel before confirm.
        viewsWithIds.put(R.id.btn_confirm, 1);
        viewsWithIds.put(R.id.btn_cancel, 2);
        viewsWithIds.put(R.id.tv_message, 3);
    }

    public CommonAlertDialogBinding(DataBindingComponent component, View root, TextView btnCancel, TextView btnConfirm, TextView tvMessage) {
        super(component, root);
        this.btnCancel = btnCancel;
        this.btnConfirm = btnConfirm;
        this.tvMessage = tvMessage;
    }
}
