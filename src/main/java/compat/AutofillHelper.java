/*
 * Marks a WebView as important for autofill; the method exists only from SDK 26, so callers must
 * check the SDK version first.
 */
package compat;

import android.view.View;
import android.webkit.WebView;

/**
 * 웹뷰 자동완성 (SDK 26 이상)
 */
public abstract class AutofillHelper {
    public static void enableAutofill(WebView webView) {
        webView.setImportantForAutofill(View.IMPORTANT_FOR_AUTOFILL_YES);
    }
}
