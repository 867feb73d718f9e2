/*
 * Decides how a WebView inside a popup dialog handles each navigation. Web links load in place,
 * with the "ktmmobile" bridge present only on app host pages, and tel: opens the dialer. intent:
 * and nidlogin: links launch an external app, falling back to a browser URL or a store page. Store
 * and payment links open outside the WebView, and about:blank closes an empty popup. Any other URL
 * is left for the WebView to load.
 */
package app.callbacks;

import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.text.TextUtils;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import java.net.URISyntaxException;

import kt.co.ktmmobile.view.MainActivity;

public final class PopupWebViewClient extends WebViewClient {
    public final MainActivity activity;
    public final Dialog dialog;

    public PopupWebViewClient(MainActivity mainActivity, Dialog dialog) {
        this.activity = mainActivity;
        this.dialog = dialog;
    }

    /**
     * An empty original URL means the popup never loaded a page of its own; such a popup is asked
     * to close itself once the user has been sent elsewhere.
     */
    public final void closeIfBlankPopup(WebView webView) {
        if (this.dialog != null && TextUtils.isEmpty(webView.getOriginalUrl())) {
            webView.loadUrl("javascript:self.close();");
        }
    }

    @Override // android.webkit.WebViewClient
    public final boolean shouldOverrideUrlLoading(WebView webView, String url) {
        // This covers both http and https, and returning false lets the WebView load the page.
        // Pages outside the app host lose the bridge as they load.
        if (url.startsWith("http")) {
            if (this.dialog != null) {
                if (this.activity.isAppHostUrl(url)) {
                    webView.addJavascriptInterface(new JsBridge(this.activity, webView), "ktmmobile");
                } else {
                    webView.removeJavascriptInterface("ktmmobile");
                }
            }
            return false;
        }
        if (url.toLowerCase().startsWith("tel:")) {
            this.activity.startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse(url)));
            return true;
        }
        if (url.toLowerCase().startsWith("intent:") || url.startsWith("nidlogin:")) {
            boolean handled = false;
            Intent parseUri = null;
            try {
                // The intent: URI is parsed into an Intent. The browsable category, together with
                // the cleared component and selector, limits the launch to activities that accept
                // browsable links rather than an explicit target named in the URI.
                parseUri = Intent.parseUri(url, Intent.URI_INTENT_SCHEME);
                parseUri.addCategory(Intent.CATEGORY_BROWSABLE);
                parseUri.setComponent(null);
                parseUri.setSelector(null);
                this.activity.startActivity(parseUri);
                return true;
            } catch (ActivityNotFoundException | URISyntaxException unused) {
                if (parseUri != null) {
                    String stringExtra = parseUri.getStringExtra("browser_fallback_url");
                    if (stringExtra != null) {
                        handled = true;
                        webView.loadUrl(stringExtra);
                    } else {
                        String packageName = parseUri.getPackage();
                        if (packageName != null) {
                            handled = true;
                            this.activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=".concat(packageName))));
                        }
                    }
                }
                return handled;
            }
        }
        if (url.startsWith("market://details?id=")) {
            this.activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
            closeIfBlankPopup(webView);
            return true;
        }
        // Any URL containing "ispmobile" first checks whether a fixed payment app package is
        // installed. getPackageInfo throws when it is not, which sends the user to that app's
        // store page instead.
        if (url.contains("ispmobile")) {
            PackageManager packageManager = this.activity.getPackageManager();
            try {
                packageManager.getPackageInfo("kvp.jjy.MispAndroid320", PackageManager.GET_META_DATA);
            } catch (Exception unused) {
                this.activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=kvp.jjy.MispAndroid320")));
                closeIfBlankPopup(webView);
                return true;
            }
            this.activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
            return true;
        }
        // The prefix check ignores case; about:blank is consumed rather than loaded.
        if (!url.toLowerCase().startsWith("about:blank")) {
            return false;
        }
        closeIfBlankPopup(webView);
        return true;
    }
}
