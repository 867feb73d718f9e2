/*
 * Main screen binding that maps the web_view id to slot 1, passes the WebView up, and keeps the
 * root FrameLayout in its own field.
 */
package p1;

import android.util.SparseIntArray;
import android.view.View;
import android.webkit.WebView;
import android.widget.FrameLayout;

import androidx.databinding.DataBindingComponent;

import bindings.MainActivityBinding;
import kt.co.ktmmobile.R;

public class MainActivityBindingImpl extends MainActivityBinding {
    public static final SparseIntArray viewsWithIds = new SparseIntArray();
    /**
     * Only this subclass holds it, so code typed as MainActivityBinding cannot reach it.
     */
    public final FrameLayout rootLayout;

    static {
        viewsWithIds.put(R.id.web_view, 1);
    }

    public MainActivityBindingImpl(DataBindingComponent component, View root, WebView webView, FrameLayout rootLayout) {
        super(component, root, webView);
        this.rootLayout = rootLayout;
    }
}
