/*
 * Concrete PIN screen binding. Its static table maps each view id of the layout to that view's
 * slot in the bindings array, and its constructor passes the views up unchanged.
 */
package p1;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;

import databinding.ActivityPincodeBinding;
import kt.co.ktmmobile.R;

public class ActivityPincodeBindingImpl extends ActivityPincodeBinding {
    public static final SparseIntArray viewsWithIds = new SparseIntArray();

    static {
        viewsWithIds.put(R.id.tv_title, 2);
        viewsWithIds.put(R.id.tv_sub_title, 3);
        viewsWithIds.put(R.id.layout_dots, 4);
        viewsWithIds.put(R.id.tv_message, 5);
        // Keys get consecutive slots starting at 7: btn_key0 is 7, btn_key9 is 16 and btn_key10 is
        // 17, which is why btn_arrow follows at 18.
        int[] keys = {R.id.btn_key0, R.id.btn_key1, R.id.btn_key2, R.id.btn_key3, R.id.btn_key4, R.id.btn_key5,
                R.id.btn_key6, R.id.btn_key7, R.id.btn_key8, R.id.btn_key9, R.id.btn_key10};
        for (int i = 0; i < keys.length; i++) {
            viewsWithIds.put(keys[i], 7 + i);
        }
        viewsWithIds.put(R.id.btn_arrow, 18);
        viewsWithIds.put(R.id.btn_close, 19);
    }

    public ActivityPincodeBindingImpl(DataBindingComponent component, View root, ImageButton btnArrow, TextView btnClose,
            TextView btnKey0, TextView btnKey1, TextView btnKey10, TextView btnKey2, TextView btnKey3,
            TextView btnKey4, TextView btnKey5, TextView btnKey6, TextView btnKey7, TextView btnKey8,
            TextView btnKey9, LinearLayout layoutDots, TextView tvMessage, TextView tvSubTitle, TextView tvTitle) {
        // The argument order must match ActivityPincodeBinding's constructor exactly, including
        // btnKey10 right after btnKey1.
        super(component, root, btnArrow, btnClose, btnKey0, btnKey1, btnKey10, btnKey2, btnKey3, btnKey4, btnKey5,
                btnKey6, btnKey7, btnKey8, btnKey9, layoutDots, tvMessage, tvSubTitle, tvTitle);
    }
}
