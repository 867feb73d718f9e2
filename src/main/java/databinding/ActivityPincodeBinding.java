/*
 * Abstract binding for the PIN entry screen. It exposes the title and subtitle texts, the message,
 * the dot row, eleven key texts numbered 0 to 10, the arrow button and the close text. All are
 * final fields set once by the constructor.
 */
package databinding;

import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import p1.AppDataBinding;

public abstract class ActivityPincodeBinding extends AppDataBinding {
    public final ImageButton btnArrow;
    public final TextView btnClose;
    public final TextView btnKey0;
    public final TextView btnKey1;
    public final TextView btnKey10;
    public final TextView btnKey2;
    public final TextView btnKey3;
    public final TextView btnKey4;
    public final TextView btnKey5;
    public final TextView btnKey6;
    public final TextView btnKey7;
    public final TextView btnKey8;
    public final TextView btnKey9;
    public final LinearLayout layoutDots;
    public final TextView tvMessage;
    public final TextView tvSubTitle;
    public final TextView tvTitle;

    /**
     * Parameters follow name order, so btnKey10 comes between btnKey1 and btnKey2. A subclass that
     * passes views in digit order would swap keys without any error, since every key is a
     * TextView.
     */
    protected ActivityPincodeBinding(Object component, View root, ImageButton btnArrow, TextView btnClose,
            TextView btnKey0, TextView btnKey1, TextView btnKey10, TextView btnKey2, TextView btnKey3,
            TextView btnKey4, TextView btnKey5, TextView btnKey6, TextView btnKey7, TextView btnKey8,
            TextView btnKey9, LinearLayout layoutDots, TextView tvMessage, TextView tvSubTitle, TextView tvTitle) {
        // The component and root view go to AppDataBinding, which starts with no observed fields.
        super(component, root);
        this.btnArrow = btnArrow;
        this.btnClose = btnClose;
        this.btnKey0 = btnKey0;
        this.btnKey1 = btnKey1;
        this.btnKey10 = btnKey10;
        this.btnKey2 = btnKey2;
        this.btnKey3 = btnKey3;
        this.btnKey4 = btnKey4;
        this.btnKey5 = btnKey5;
        this.btnKey6 = btnKey6;
        this.btnKey7 = btnKey7;
        this.btnKey8 = btnKey8;
        this.btnKey9 = btnKey9;
        this.layoutDots = layoutDots;
        this.tvMessage = tvMessage;
        this.tvSubTitle = tvSubTitle;
        this.tvTitle = tvTitle;
    }
}
