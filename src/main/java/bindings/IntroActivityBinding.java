/*
 * Abstract binding for the intro screen that exposes its server button FrameLayout, set once by
 * the constructor along with the root view.
 */
package bindings;

import android.view.View;
import android.widget.FrameLayout;

import p1.AppDataBinding;

public abstract class IntroActivityBinding extends AppDataBinding {
    public final FrameLayout serverButtonLayout;

    protected IntroActivityBinding(Object component, View root, FrameLayout serverButtonLayout) {
        super(component, root);
        this.serverButtonLayout = serverButtonLayout;
    }
}
