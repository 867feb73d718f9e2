/*
 * Handles the back key for a popup dialog that hosts a WebView. On key release it steps back
 * through the page history, and once there is no history left it asks the page to close its own
 * window.
 */
package app.callbacks;

import android.content.DialogInterface;
import android.view.KeyEvent;
import android.webkit.WebView;

public final class DialogBackKeyListener implements DialogInterface.OnKeyListener {
    public final WebView webView;

    public DialogBackKeyListener(WebView webView) {
        this.webView = webView;
    }

    @Override // android.content.DialogInterface.OnKeyListener
    public final boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        // The listener sees both the key-down and key-up events of one press, so acting only on
        // ACTION_UP moves back once per press.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP) {
            WebView webView = this.webView;
            if (webView.canGoBack()) {
                webView.goBack();
            } else {
                webView.loadUrl("javascript:self.close();");
            }
        }
        return false;
    }
}
