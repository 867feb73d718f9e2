/*
 * Intro screen binding whose only mapped view is the server button layout at slot 1; the view is
 * passed up to IntroActivityBinding.
 */
package p1;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;

import androidx.databinding.DataBindingComponent;

import bindings.IntroActivityBinding;
import kt.co.ktmmobile.R;

public class IntroActivityBindingImpl extends IntroActivityBinding {
    public static final SparseIntArray viewsWithIds = new SparseIntArray();

    static {
        viewsWithIds.put(R.id.server_button_layout, 1);
    }

    public IntroActivityBindingImpl(DataBindingComponent component, View root, FrameLayout serverButtonLayout) {
        super(component, root, serverButtonLayout);
    }
}
