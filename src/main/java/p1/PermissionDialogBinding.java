/*
 * Binding for dialog_permission that holds the confirm and cancel texts, the title, and the
 * camera, phone and storage sections that PermissionPopupDialog shows or hides.
 */
package p1;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;

import kt.co.ktmmobile.R;

public class PermissionDialogBinding extends AppDataBinding {
    public static final SparseIntArray viewsWithIds = new SparseIntArray();
    public final TextView btnCancel;
    public final TextView btnConfirm;
    public final TextView tvTitle;
    public final LinearLayout viewCamera;
    public final LinearLayout viewPhone;
    public final LinearLayout viewStorage;

    static {
        // Slots are sparse, from 3 to 12, and only these six ids are mapped.
        viewsWithIds.put(R.id.view_phone, 3);
        viewsWithIds.put(R.id.view_storage, 4);
        viewsWithIds.put(R.id.view_camera, 5);
        viewsWithIds.put(R.id.btn_confirm, 10);
        viewsWithIds.put(R.id.tv_title, 11);
        viewsWithIds.put(R.id.btn_cancel, 12);
    }

    /**
     * The constructor order (cancel, confirm, title, then camera, phone, storage) differs from the
     * slot order, so arguments must be matched by name.
     */
    public PermissionDialogBinding(DataBindingComponent component, View root, TextView btnCancel, TextView btnConfirm,
            TextView tvTitle, LinearLayout viewCamera, LinearLayout viewPhone, LinearLayout viewStorage) {
        super(component, root);
        this.btnCancel = btnCancel;
        this.btnConfirm = btnConfirm;
        this.tvTitle = tvTitle;
        this.viewCamera = viewCamera;
        this.viewPhone = viewPhone;
        this.viewStorage = viewStorage;
    }
}
