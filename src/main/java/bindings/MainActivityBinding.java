/*
 * Abstract binding for the main screen that exposes its WebView as a final field set at
 * construction.
 */
package bindings;

import android.view.View;
import android.webkit.WebView;

import p1.AppDataBinding;

public abstract class MainActivityBinding extends AppDataBinding {
    public final WebView webView;

    protected MainActivityBinding(Object component, View root, WebView webView) {
        super(component, root);
        this.webView = webView;
    }
}
