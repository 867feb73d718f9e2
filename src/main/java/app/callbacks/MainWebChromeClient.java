/*
 * Chrome client for the main WebView and its popups. JavaScript alert and confirm calls go to
 * DialogRunnable on the main looper. window.open creates a full-screen Dialog holding a new
 * WebView that MainActivity configures. That WebView gets its own back-key listener, JsBridge,
 * PopupWebViewClient and another MainWebChromeClient, so popups can open further popups.
 * Geolocation and other page permission requests are granted only to origins that
 * MainActivity.isAppHostUrl accepts.
 */
package app.callbacks;

import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.Parcelable;
import android.provider.MediaStore;
import android.util.Log;
import android.view.WindowManager;
import android.webkit.ConsoleMessage;
import android.webkit.GeolocationPermissions;
import android.webkit.JsResult;
import android.webkit.PermissionRequest;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import androidx.core.content.FileProvider;

import java.io.File;
import java.io.IOException;

import kt.co.ktmmobile.R;
import kt.co.ktmmobile.view.MainActivity;

public final class MainWebChromeClient extends WebChromeClient {
    public final MainActivity activity;
    /**
     * Null for the main WebView's client and set to the hosting Dialog for popups; it is cleared
     * once that dialog is closed.
     */
    public Dialog dialog;

    public MainWebChromeClient(MainActivity mainActivity, Dialog dialog) {
        this.activity = mainActivity;
        this.dialog = dialog;
    }

    @Override // android.webkit.WebChromeClient
    public final void onCloseWindow(WebView webView) {
        super.onCloseWindow(webView);
        // Only a popup client holds a dialog, so a close request from the main page does nothing
        // here. Clearing the field means a repeated close does not dismiss or destroy a second
        // time.
        if (this.dialog != null) {
            this.dialog.dismiss();
            this.dialog = null;
            webView.destroy();
        }
    }

    @Override // android.webkit.WebChromeClient
    public final boolean onConsoleMessage(ConsoleMessage consoleMessage) {
        Log.d("CONSOLE LOG MESSAGE", consoleMessage.message());
        return super.onConsoleMessage(consoleMessage);
    }

    @Override // android.webkit.WebChromeClient
    public final boolean onCreateWindow(WebView webView, boolean isDialog, boolean isUserGesture, Message message) {
        WebView popupWebView = new WebView(this.activity);
        MainActivity mainActivity = this.activity;
        mainActivity.configureWebView(popupWebView, false);
        Dialog dialog = new Dialog(this.activity, R.style.fullScreen_dialog);
        dialog.setContentView(popupWebView);
        WindowManager.LayoutParams attributes = dialog.getWindow().getAttributes();
        attributes.width = WindowManager.LayoutParams.MATCH_PARENT;
        attributes.height = WindowManager.LayoutParams.MATCH_PARENT;
        dialog.getWindow().setAttributes(attributes);
        dialog.show();
        dialog.setOnKeyListener(new DialogBackKeyListener(popupWebView));
        // Popups get the bridge under the same "ktmmobile" name as the main page;
        // PopupWebViewClient later adds or removes it as the popup navigates.
        popupWebView.addJavascriptInterface(new JsBridge(this.activity, popupWebView), "ktmmobile");
        popupWebView.setWebViewClient(new PopupWebViewClient(this.activity, dialog));
        popupWebView.setWebChromeClient(new MainWebChromeClient(this.activity, dialog));
        ((WebView.WebViewTransport) message.obj).setWebView(popupWebView);
        message.sendToTarget();
        return true;
    }

    @Override // android.webkit.WebChromeClient
    public final void onGeolocationPermissionsShowPrompt(String origin, GeolocationPermissions.Callback callback) {
        super.onGeolocationPermissionsShowPrompt(origin, callback);
        // Location is allowed only for an app host origin, and the final false means the decision
        // is not retained, so each request is decided again.
        callback.invoke(origin, this.activity.isAppHostUrl(origin), false);
    }

    @Override // android.webkit.WebChromeClient
    public final boolean onJsAlert(WebView webView, String url, String message, JsResult jsResult) {
        // Returning true tells WebView this client shows the dialog, so the page waits until the
        // JsResult is answered.
        new Handler(Looper.getMainLooper()).post(new DialogRunnable(this, message, 0, jsResult));
        return true;
    }

    @Override // android.webkit.WebChromeClient
    public final boolean onJsConfirm(WebView webView, String url, String message, JsResult jsResult) {
        new Handler(Looper.getMainLooper()).post(new DialogRunnable(this, message, 1, jsResult));
        return true;
    }

    @Override // android.webkit.WebChromeClient
    public final void onPermissionRequest(PermissionRequest permissionRequest) {
        // getOrigin gives a Uri, which is turned into text for the host check. All requested
        // resources are granted together, or the whole request is denied.
        if (this.activity.isAppHostUrl(String.valueOf(permissionRequest.getOrigin()))) {
            permissionRequest.grant(permissionRequest.getResources());
        } else {
            permissionRequest.deny();
        }
    }

    @Override // android.webkit.WebChromeClient
    public final void onPermissionRequestCanceled(PermissionRequest permissionRequest) {
        super.onPermissionRequestCanceled(permissionRequest);
    }

    @Override // android.webkit.WebChromeClient
    public final boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> valueCallback, WebChromeClient.FileChooserParams fileChooserParams) {
        // Any earlier callback still pending is answered with null and dropped, so only the newest
        // chooser holds filePathCallback.
        ValueCallback<Uri[]> previousCallback = this.activity.filePathCallback;
        if (previousCallback != null) {
            previousCallback.onReceiveValue(null);
            this.activity.filePathCallback = null;
        }
        MainActivity mainActivity = this.activity;
        mainActivity.filePathCallback = valueCallback;
        try {
            // The camera writes its photo to this temp file in the app's external Pictures
            // directory. The file and its Uri are kept on MainActivity so the result can be built
            // when the chooser returns.
            File createTempFile = File.createTempFile("ktmmobile_", ".jpg", mainActivity.getExternalFilesDir(Environment.DIRECTORY_PICTURES));
            mainActivity.cameraImageFile = createTempFile;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                mainActivity.pendingUri = FileProvider.getUriForFile(mainActivity, "kt.co.ktmmobile.fileprovider", createTempFile);
            } else {
                mainActivity.pendingUri = Uri.fromFile(createTempFile);
            }
            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            intent.putExtra(MediaStore.EXTRA_OUTPUT, mainActivity.pendingUri);
            Intent pickIntent = new Intent(Intent.ACTION_PICK);
            pickIntent.setType(MediaStore.Images.Media.CONTENT_TYPE);
            pickIntent.setData(MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
            Intent createChooser = Intent.createChooser(pickIntent, "사진 가져올 방법을 선택하세요.");
            // The chooser lists the gallery pickers and adds camera capture as an extra choice.
            createChooser.putExtra(Intent.EXTRA_INITIAL_INTENTS, new Parcelable[]{intent});
            // MainActivity receives the chooser result under request code 0.
            mainActivity.startActivityForResult(createChooser, 0);
            return true;
        } catch (IOException e) {
            e.printStackTrace();
            mainActivity.filePathCallback = null;
            valueCallback.onReceiveValue(null);
            return true;
        }
    }
}
