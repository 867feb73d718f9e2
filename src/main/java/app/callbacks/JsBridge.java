/*
 * Exposes methods to the WebView's JavaScript and carries results back into the page. Methods
 * marked JavascriptInterface run on a WebView background thread. Apart from the two getters, each
 * of them posts a task to the main looper and returns at once, and those tasks call back into the
 * helpers here. Replies reach the page either through evaluateJavascript on onPermissionResult or
 * through javascript: URLs for the biometric and simple-login callbacks. saveLoginToken keeps the
 * login state in shared preferences.
 */
package app.callbacks;

import android.Manifest;
import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Looper;
import android.webkit.WebView;

import com.gun0912.tedpermission.normal.TedPermission;

import java.util.HashMap;
import java.util.List;

import dialog.PermissionPopupDialog;
import kt.co.ktmmobile.R;
import kt.co.ktmmobile.utils.CommonUtils;
import kt.co.ktmmobile.utils.PreferenceHelper;
import kt.co.ktmmobile.utils.StringUtils;
import kt.co.ktmmobile.utils.WidgetUpdateManager;

import org.json.JSONObject;

public final class JsBridge {
    public final Context context;
    public final WebView webView;

    public JsBridge(Context context, WebView webView) {
        this.context = context;
        this.webView = webView;
    }

    @android.webkit.JavascriptInterface
    public String getDevideId() {
        // Returns synchronously, with no thread hop, a JSON object holding only the device id
        // under "uuid".
        HashMap map = new HashMap();
        String uuid = CommonUtils.getDeviceId();
        map.put("uuid", uuid);
        String json = new JSONObject(map).toString();
        return json;
    }

    @android.webkit.JavascriptInterface
    public String getLoginToken() {
        // The token is whatever saveLoginToken last stored, and it goes out together with the
        // device id in one JSON object.
        String token = PreferenceHelper.getString("pref_login_token");
        HashMap map = new HashMap();
        String uuid = CommonUtils.getDeviceId();
        map.put("uuid", uuid);
        map.put("token", token);
        String json = new JSONObject(map).toString();
        return json;
    }

    @android.webkit.JavascriptInterface
    public void bioSetting() {
        BiometricLoginTask task = new BiometricLoginTask(this, false);
        new Handler(Looper.getMainLooper()).post(task);
    }

    @android.webkit.JavascriptInterface
    public void simpleLogin() {
        // The PIN flow starts only when a PIN has been saved. With an empty or absent PIN the call
        // does nothing, and no simpleLoginResult is sent.
        SharedPreferences prefs = PreferenceHelper.getPrefs();
        String p = prefs.getString("pref_pin_code", "");
        if (!p.isEmpty()) {
            Handler h = new Handler(Looper.getMainLooper());
            PincodeLaunchTask r = new PincodeLaunchTask(this, true, 1);
            h.post(r);
        }
    }

    @android.webkit.JavascriptInterface
    public void simpleSetting() {
        // Always opens the PIN flow, with false marking it as a setting rather than a login.
        PincodeLaunchTask r = new PincodeLaunchTask(this, false, 1);
        new Handler(Looper.getMainLooper()).post(r);
    }

    @android.webkit.JavascriptInterface
    public void bioLogin() {
        BiometricLoginTask task = new BiometricLoginTask(this, true);
        new Handler(Looper.getMainLooper()).post(task);
    }

    @android.webkit.JavascriptInterface
    public void onLoginResult(String payload) {
        BridgeTask task = new BridgeTask(this, payload, 0);
        new Handler(Looper.getMainLooper()).post(task);
    }

    /**
     * Called by BridgeTask on the main thread after a "00000" login or auto-login. Stores the
     * token, the widget period and the login time in epoch seconds. commit() writes synchronously,
     * so the time is on disk before the widget work below starts.
     */
    public static void saveLoginToken(JsBridge bridge, String token, String periodCd) {
        Context context = bridge.context;
        PreferenceHelper.putString("pref_login_token", token);
        PreferenceHelper.putString("pref_widget_update_period", periodCd);
        long loginTime = System.currentTimeMillis() / 1000;
        SharedPreferences.Editor editor = PreferenceHelper.getPrefs().edit();
        editor.putLong("pref_last_login_time", loginTime);
        editor.commit();

        // Widget work runs only on a change from logged out to logged in. A repeat login while
        // pref_is_login is already true just updates the stored values. The flag is set first, so
        // a later call does not broadcast again.
        if (!PreferenceHelper.getFlag("pref_is_login")) {
            PreferenceHelper.putFlag("pref_is_login", true);
            Intent intent = new Intent();
            intent.setAction(AppWidgetManager.ACTION_APPWIDGET_UPDATE);
            intent.putExtra("FLAG_KEY_COMPLETED_DATA", 0);
            context.sendBroadcast(intent);
            List widgetData = PreferenceHelper.getWidgetData();
            // Fetches when the cached list is missing, when it does not hold exactly 3 entries, or
            // when a widget is enabled. For example, a cached list of 3 with no widget enabled
            // skips the fetch.
            if (widgetData == null || widgetData.size() != 3
                    || WidgetUpdateManager.isWidgetEnabled()) {
                WidgetUpdateManager.fetchWidgetData(context, token, false);
            }
        }
    }

    @android.webkit.JavascriptInterface
    public void onAutoLoginResult(String payload) {
        BridgeTask task = new BridgeTask(this, payload, 1);
        new Handler(Looper.getMainLooper()).post(task);
    }

    @android.webkit.JavascriptInterface
    public void logOutApp() {
        LogoutTask task = new LogoutTask(3, this);
        new Handler(Looper.getMainLooper()).post(task);
    }

    @android.webkit.JavascriptInterface
    public void requestPermission(String payload) {
        BridgeTask task = new BridgeTask(this, payload, 4);
        new Handler(Looper.getMainLooper()).post(task);
    }

    /**
     * First step of a PIC request. If read and write are both granted, it moves on to the camera;
     * otherwise TedPermission asks for both, and JsBridgePermissionListener with mode 2 handles
     * the answer.
     */
    public static void requestStorageAccess(JsBridge bridge, String requestCode) {
        Context context = bridge.context;
        boolean writePermission =
                context.checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                        == PackageManager.PERMISSION_GRANTED;
        boolean readPermission =
                context.checkSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE)
                        == PackageManager.PERMISSION_GRANTED;
        if (writePermission && readPermission) {
            bridge.requestCameraAccess(requestCode);
        } else {
            JsBridgePermissionListener listener = new JsBridgePermissionListener(
                    bridge, requestCode, 2);
            TedPermission.create()
                    .setPermissionListener(listener)
                    .setPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                            Manifest.permission.READ_EXTERNAL_STORAGE)
                    .check();
        }
    }

    /**
     * Last step of the PIC chain. If the camera is granted it replies "Y" at once. Otherwise it
     * shows a full-screen popup whose confirm action goes through AuthResultHandler to the
     * listener with mode 0.
     */
    public final void requestCameraAccess(String requestCode) {
        Context context = this.context;
        boolean cameraRunPermission =
                context.checkSelfPermission(Manifest.permission.CAMERA)
                        == PackageManager.PERMISSION_GRANTED;
        if (!cameraRunPermission) {
            JsBridgePermissionListener listener = new JsBridgePermissionListener(
                    this, requestCode, 0);
            PermissionPopupDialog popup = new PermissionPopupDialog(
                    context, R.style.fullScreen_dialog);
            popup.tag = "permission_camera";
            popup.confirmListener = new AuthResultHandler(context, listener);
            popup.show();
        } else {
            this.sendPermissionResult("PIC", "Y", requestCode);
        }
    }

    /**
     * Location needs both coarse and fine. If either is missing, both are requested, and the reply
     * then comes from the mode 1 listener rather than from this method.
     */
    public static void requestLocationAccess(JsBridge bridge, String requestCode) {
        Context context = bridge.context;
        boolean coarseLocationPermission =
                context.checkSelfPermission(Manifest.permission.ACCESS_COARSE_LOCATION)
                        == PackageManager.PERMISSION_GRANTED;
        boolean fineLocationPermission =
                context.checkSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION)
                        == PackageManager.PERMISSION_GRANTED;
        if (coarseLocationPermission && fineLocationPermission) {
            bridge.sendPermissionResult("LOC", "Y", requestCode);
        } else {
            JsBridgePermissionListener listener = new JsBridgePermissionListener(
                    bridge, requestCode, 1);
            TedPermission.create()
                    .setPermissionListener(listener)
                    .setPermissions(Manifest.permission.ACCESS_COARSE_LOCATION,
                            Manifest.permission.ACCESS_FINE_LOCATION)
                    .check();
        }
    }

    /**
     * Passes the JSON as a quoted JavaScript string literal, so onPermissionResult receives text,
     * not an object. evaluateJavascript has to run on the UI thread, and the posted tasks provide
     * that.
     */
    public final void sendPermissionResult(String permissionType, String granted, String requestCode) {
        HashMap map = new HashMap();
        map.put("type", permissionType);
        map.put("status", granted);
        map.put("requestCode", requestCode);
        JSONObject json = new JSONObject(map);
        String script = "onPermissionResult(" + JSONObject.quote(json.toString()) + ")";
        this.webView.evaluateJavascript(script, null);
    }

    @android.webkit.JavascriptInterface
    public void wdgtCallSet(String payload) {
        BridgeTask task = new BridgeTask(this, payload, 2);
        new Handler(Looper.getMainLooper()).post(task);
    }

    @android.webkit.JavascriptInterface
    public void appOutSideOpen(String payload) {
        BridgeTask task = new BridgeTask(this, payload, 3);
        new Handler(Looper.getMainLooper()).post(task);
    }

    /**
     * Places notifyData between single quotes inside a javascript: URL. For example, isLogin true
     * with {"a":1} loads javascript:simpleLoginResult('{"a":1}').
     */
    public final void notifySimpleResult(String notifyData, boolean isLogin) {
        String script = isLogin
                ? StringUtils.concat("javascript:simpleLoginResult(\'", notifyData,
                "\')")
                : StringUtils.concat("javascript:simpleSettingResult(\'", notifyData,
                "\')");
        this.webView.loadUrl(script);
    }

    /**
     * Uses the same pattern for biometrics: BiometricLoginTask's failure JSON goes to
     * bioLoginResult when isLogin is true, and to bioSettingResult otherwise.
     */
    public final void notifyBioResult(String notifyData, boolean isLogin) {
        String script = isLogin
                ? StringUtils.concat("javascript:bioLoginResult(\'", notifyData,
                "\')")
                : StringUtils.concat("javascript:bioSettingResult(\'", notifyData,
                "\')");
        this.webView.loadUrl(script);
    }

}
