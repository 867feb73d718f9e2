/*
 * Tests MainActivity and the WebView callbacks it uses. It covers the first URL loaded, back-key
 * handling, and the jsAuto bridge methods the page calls: login, logout, biometric and PIN flows,
 * permissions, the widget period and outside links. It also covers the chrome client, the popup
 * client and the download listener. open builds the activity with a landing_page extra. loaded and
 * evaluated idle the main looper and read the last URL or script the shadow WebView received,
 * which is how answers sent back to the page are checked. Each test gets a new StandInServer whose
 * base URL serves as the app's own origin.
 */
package kt.co.ktmmobile.view;

import android.app.Activity;
import android.app.Dialog;
import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.os.Message;
import android.content.DialogInterface;
import android.webkit.GeolocationPermissions;
import android.webkit.JsResult;
import android.webkit.PermissionRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;

import androidx.biometric.BiometricPrompt;

import app.callbacks.AuthResultHandler;
import app.callbacks.BiometricLoginTask;
import app.callbacks.FileDownloadListener;
import app.callbacks.JsBridge;
import app.callbacks.MainWebChromeClient;
import app.callbacks.PopupWebViewClient;
import dialog.PermissionPopupDialog;
import kt.co.ktmmobile.AppTestBase;
import kt.co.ktmmobile.R;
import kt.co.ktmmobile.utils.BiometricAuthCallback;
import kt.co.ktmmobile.utils.PreferenceHelper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest extends AppTestBase {

    private MainActivity open(String landingPage) {
        // Notification permission is granted before every build, so each activity starts with it
        // already held.
        shadowOf(app).grantPermissions(android.Manifest.permission.POST_NOTIFICATIONS);
        return Robolectric.buildActivity(MainActivity.class,
                new Intent(app, MainActivity.class).putExtra("landing_page", landingPage)).setup().get();
    }

    private static String loaded(MainActivity main) {
        // Idles first so loads posted to the main thread have run. Many answers to the page arrive
        // as javascript: URLs through loadUrl, which is why so many assertions read this value.
        shadowOf(Looper.getMainLooper()).idle();
        return shadowOf(main.webView).getLastLoadedUrl();
    }

    private static String evaluated(MainActivity main) {
        shadowOf(Looper.getMainLooper()).idle();
        // Used where the activity answers through evaluateJavascript instead of loadUrl, as the
        // permission results do.
        return shadowOf(main.webView).getLastEvaluatedJavascript();
    }

    @Test
    public void startUrlIsMainAutoLoginOrLandingPage() {
        String base = server.baseUrl();
        // Cases traced here: with no landing page the app loads base + m/main.do. A relative page
        // is appended to the base. A full URL on the app's own server is used as is. A URL on
        // another host falls back to m/main.do.
        assertEquals(base + "m/main.do", loaded(open(null)));
        assertEquals(base + "m/event.do", loaded(open("m/event.do")));
        assertEquals(base + "m/other.do?a=1", loaded(open(base + "m/other.do?a=1")));
        assertEquals(base + "m/main.do", loaded(open("https://elsewhere.example/x")));

        // Auto-login needs the flag, a token and a limit date still in the future. Then the start
        // page is loginAutoMain.do and the user agent carries the AUTOLOGIN marker.
        PreferenceHelper.putFlag("pref_is_auto_login", true);
        PreferenceHelper.putString("pref_login_token", "demo-token");
        PreferenceHelper.putString("pref_auto_limit_date", "2099-12-31");
        MainActivity main = open(null);
        assertEquals(base + "m/app/loginAutoMain.do", loaded(main));
        assertTrue(main.webView.getSettings().getUserAgentString().contains(" AUTOLOGIN M-Mobile-App appOsVer="));
        assertEquals(WebSettings.MIXED_CONTENT_NEVER_ALLOW, main.webView.getSettings().getMixedContentMode());

        // A limit date in the past is expected to skip auto-login and load m/main.do again.
        PreferenceHelper.putString("pref_auto_limit_date", "2000-01-01");
        assertEquals(base + "m/main.do", loaded(open(null)));
    }

    @Test
    public void backKeyWalksHistoryAndExitsOnMainWithSecondPress() {
        MainActivity main = open(null);
        // Two history entries let the WebView go back to main.do, so back must navigate instead of
        // finishing the activity.
        shadowOf(main.webView).pushEntryToHistory(server.baseUrl() + "m/main.do");
        shadowOf(main.webView).pushEntryToHistory(server.baseUrl() + "m/mypage.do");
        main.onBackPressed();
        assertFalse(main.isFinishing());
        assertEquals(server.baseUrl() + "m/main.do", main.webView.getUrl());

        // A new activity has no history. The first back only shows msg_exit_app and the second
        // back finishes.
        MainActivity home = open(null);
        home.onBackPressed();
        assertEquals(app.getString(R.string.msg_exit_app), ShadowToast.getTextOfLatestToast());
        assertFalse(home.isFinishing());
        home.onBackPressed();
        assertTrue(home.isFinishing());
    }

    @Test
    public void deviceIdAndLoginTokenAreJson() throws Exception {
        PreferenceHelper.putString("pref_login_token", "demo-token");
        MainActivity main = open(null);
        // getDevideId is spelled as the bridge declares it. Both answers are JSON and share the
        // same uuid, which is the device id.
        JSONObject id = new JSONObject(main.jsAuto.getDevideId());
        JSONObject token = new JSONObject(main.jsAuto.getLoginToken());
        assertEquals(kt.co.ktmmobile.utils.CommonUtils.getDeviceId(), id.getString("uuid"));
        assertEquals(id.getString("uuid"), token.getString("uuid"));
        assertEquals("demo-token", token.getString("token"));
    }

    @Test
    public void loginResultSavesTheLoginAndLogoutUndoesIt() throws Exception {
        MainActivity main = open(null);
        // resltCd 00000 marks success here, while 99999 further down is expected to leave the user
        // logged out.
        main.jsAuto.onLoginResult("{\"resltCd\":\"00000\",\"isAutoLogin\":\"Y\",\"autoLimit\":\"20991231\","
                + "\"token\":\"demo-token\",\"wdgtUseQntyCallCyclCd\":\"3600\"}");
        // Saving may complete after the call returns, so the test waits on pref_is_login before
        // reading the other preferences.
        waitFor(() -> PreferenceHelper.getFlag("pref_is_login"));
        assertEquals("demo-token", PreferenceHelper.getString("pref_login_token"));
        assertTrue(PreferenceHelper.getFlag("pref_is_auto_login"));
        assertEquals("20991231", PreferenceHelper.getString("pref_auto_limit_date"));
        assertEquals("3600", PreferenceHelper.getString("pref_widget_update_period"));
        // Index 0 is checked because nothing was broadcast earlier in this test; the login
        // broadcast is expected to carry FLAG_KEY_COMPLETED_DATA 0.
        Intent told = shadowOf(app).getBroadcastIntents().get(0);
        assertEquals(0, told.getIntExtra("FLAG_KEY_COMPLETED_DATA", -1));

        // Counts the broadcasts sent so far, so only those caused by logout are searched for
        // FLAG_KEY_COMPLETED_DATA 2002.
        int sentBefore = shadowOf(app).getBroadcastIntents().size();
        main.jsAuto.logOutApp();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("", PreferenceHelper.getString("pref_login_token"));
        assertFalse(PreferenceHelper.getFlag("pref_is_login"));
        assertFalse(PreferenceHelper.getFlag("pref_is_auto_login"));
        List<Intent> sent = shadowOf(app).getBroadcastIntents();
        assertTrue(sent.subList(sentBefore, sent.size()).stream().anyMatch(i -> i.getIntExtra("FLAG_KEY_COMPLETED_DATA", -1) == 2002));

        // The logout above left pref_is_login false, so this checks that a failure code does not
        // turn it back on.
        main.jsAuto.onLoginResult("{\"resltCd\":\"99999\"}");
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(PreferenceHelper.getFlag("pref_is_login"));
    }

    @Test
    public void autoLoginResultSavesTokenAndLoadsTheStartUrl() {
        MainActivity main = open(null);
        // The flag is set after open, so the activity started on m/main.do. The result is expected
        // to store the token and load m/main.do.
        PreferenceHelper.putFlag("pref_is_auto_login", true);
        main.jsAuto.onAutoLoginResult("{\"resltCd\":\"00000\",\"token\":\"demo-token\",\"wdgtUseQntyCallCyclCd\":\"3600\"}");
        assertEquals(server.baseUrl() + "m/main.do", loaded(main));
        assertEquals("demo-token", PreferenceHelper.getString("pref_login_token"));
    }

    @Test
    public void biometricResultsReachThePageByStatus() {
        MainActivity main = open(null);
        ((org.robolectric.shadows.ShadowBiometricManager) org.robolectric.shadow.api.Shadow.extract(app.getSystemService(android.hardware.biometrics.BiometricManager.class))).setCanAuthenticate(false);
        main.jsAuto.bioSetting();
        assertTrue(loaded(main).matches("javascript:bioSettingResult\\('\\{\"rsltCd\":\"[234]\".*"));

        // Wraps the task in AuthResultHandler and BiometricAuthCallback, so errors and success can
        // be fed straight in and the answers read from the WebView.
        BiometricLoginTask task = new BiometricLoginTask(main.jsAuto, true);
        BiometricAuthCallback callback = new BiometricAuthCallback(new AuthResultHandler(12, task));
        // The negative button counts as a cancel, giving rsltCd 1 with msg_auth_cancel. Lockout
        // gives rsltCd 2 with the error text passed in and an empty token.
        callback.onAuthenticationError(BiometricPrompt.ERROR_NEGATIVE_BUTTON, "cancel");
        assertTrue(loaded(main).contains("{\"rsltCd\":\"1\",\"rsltMsg\":\"" + app.getString(R.string.msg_auth_cancel)));
        callback.onAuthenticationError(BiometricPrompt.ERROR_LOCKOUT, "locked");
        assertEquals("javascript:bioLoginResult('{\"rsltCd\":\"2\",\"rsltMsg\":\"locked\",\"token\":\"\"}')", loaded(main));
        // On success the stored login token is returned to the page, so it is stored just before
        // the call.
        PreferenceHelper.putString("pref_login_token", "demo-token");
        callback.holder.onBiometricSuccess();
        assertEquals("javascript:bioLoginResult('{\"rsltCd\":\"00000\",\"rsltMsg\":\"인증 성공\",\"token\":\"demo-token\"}')", loaded(main));
    }

    @Test
    public void simpleSettingOpensPinScreenAndItsResultReachesThePage() {
        MainActivity main = open(null);
        // Drains any started-for-result intent left from setup, so the later assertNull sees only
        // what simpleLogin starts.
        shadowOf(main).getNextStartedActivityForResult();
        // With no PIN stored, simpleLogin is expected to start nothing.
        main.jsAuto.simpleLogin();
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(shadowOf(main).getNextStartedActivityForResult());

        // simpleSetting opens PincodeActivity in setting mode. The result's code and msg go to
        // simpleSettingResult with an empty token because isAuth is false.
        main.jsAuto.simpleSetting();
        shadowOf(Looper.getMainLooper()).idle();
        org.robolectric.shadows.ShadowActivity.IntentForResult started = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(PincodeActivity.class.getName(), started.intent.getComponent().getClassName());
        assertTrue(started.intent.getBooleanExtra("is_setting_pin_code", false));
        shadowOf(main).receiveResult(started.intent, Activity.RESULT_OK,
                new Intent().putExtra("isAuth", false).putExtra("code", "00000").putExtra("msg", "설정 성공"));
        assertEquals("javascript:simpleSettingResult('{\"rsltCd\":\"00000\",\"rsltMsg\":\"설정 성공\",\"token\":\"\"}')", loaded(main));

        // With a PIN and a token stored, simpleLogin opens the same screen in check mode. A result
        // with isAuth true returns the stored token.
        PreferenceHelper.putString("pref_pin_code", "123456");
        PreferenceHelper.putString("pref_login_token", "demo-token");
        main.jsAuto.simpleLogin();
        shadowOf(Looper.getMainLooper()).idle();
        started = shadowOf(main).getNextStartedActivityForResult();
        assertFalse(started.intent.getBooleanExtra("is_setting_pin_code", true));
        shadowOf(main).receiveResult(started.intent, Activity.RESULT_OK,
                new Intent().putExtra("isAuth", true).putExtra("code", "00000").putExtra("msg", "인증 성공"));
        assertEquals("javascript:simpleLoginResult('{\"rsltCd\":\"00000\",\"rsltMsg\":\"인증 성공\",\"token\":\"demo-token\"}')", loaded(main));
    }

    @Test
    public void permissionRequestsAnswerOnPermissionResult() throws Exception {
        MainActivity main = open(null);
        // Only the storage permissions are held. The PIC request is expected to show the
        // permission popup, and cancelling it answers status N with the type and requestCode
        // echoed back.
        shadowOf(app).grantPermissions(android.Manifest.permission.WRITE_EXTERNAL_STORAGE, android.Manifest.permission.READ_EXTERNAL_STORAGE);
        main.jsAuto.requestPermission("{\"type\":\"PIC\",\"requestCode\":\"7\"}");
        shadowOf(Looper.getMainLooper()).idle();
        Dialog popup = shownDialog();
        assertTrue(popup instanceof PermissionPopupDialog);
        click(popup, R.id.btn_cancel);
        JSONObject answer = new JSONObject(unquote(evaluated(main)));
        assertEquals("PIC", answer.getString("type"));
        assertEquals("N", answer.getString("status"));
        assertEquals("7", answer.getString("requestCode"));

        // With every permission held, the LOC request is expected to answer Y without a popup.
        grantAllPermissions();
        main.jsAuto.requestPermission("{\"type\":\"LOC\",\"requestCode\":\"8\"}");
        answer = new JSONObject(unquote(evaluated(main)));
        assertEquals("LOC", answer.getString("type"));
        assertEquals("Y", answer.getString("status"));
    }

    private static String unquote(String call) throws Exception {
        // The answer is a JS call with one string argument. Wrapping the text between the first (
        // and the last ) in brackets lets JSONArray parse the quoted string and undo its escapes.
        // For example, f("{\"a\":1}") gives {"a":1}.
        return new org.json.JSONArray("[" + call.substring(call.indexOf('(') + 1, call.lastIndexOf(')')) + "]").getString(0);
    }

    @Test
    public void widgetPeriodIsStoredAndScheduled() throws Exception {
        MainActivity main = open(null);
        // The period is expected to be stored, and one work request tagged with the widget update
        // action is expected to be enqueued.
        main.jsAuto.wdgtCallSet("{\"wdgtUseQntyCallCyclCd\":\"7200\"}");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("7200", PreferenceHelper.getString("pref_widget_update_period"));
        assertEquals(1, androidx.work.WorkManager.getInstance(app)
                .getWorkInfosByTag("android.appwidget.action.APPWIDGET_UPDATE").get().size());
    }

    @Test
    public void outsideUrlOpensInTheBrowser() {
        MainActivity main = open(null);
        // appOutSideOpen takes JSON with a url field and is expected to open that URL with an
        // ACTION_VIEW intent.
        main.jsAuto.appOutSideOpen("{\"url\":\"https://www.example.com/\"}");
        shadowOf(Looper.getMainLooper()).idle();
        Intent view = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("https://www.example.com/", view.getDataString());
    }

    @Test
    public void jsAlertAndConfirmAnswerThePage() {
        MainActivity main = open(null);
        MainWebChromeClient chrome = new MainWebChromeClient(main, null);
        Boolean[] answers = new Boolean[1];
        // onJsAlert returns true, which means the client shows its own dialog; pressing OK must
        // confirm the JsResult.
        assertTrue(chrome.onJsAlert(main.webView, "", "저장했습니다.", new JsResult(r -> answers[0] = r.getResult())));
        shadowOf(Looper.getMainLooper()).idle();
        ((android.app.AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(answers[0]);

        JsResult confirmResult = new JsResult(r -> answers[0] = r.getResult());
        chrome.onJsConfirm(main.webView, "", "삭제할까요?", confirmResult);
        shadowOf(Looper.getMainLooper()).idle();
        android.app.AlertDialog confirm = (android.app.AlertDialog) ShadowAlertDialog.getLatestDialog();
        assertEquals("삭제할까요?", shadowOf(confirm).getMessage().toString());
        // Back on the confirm dialog is expected to leave it open; only the negative button
        // answers, by cancelling the JsResult.
        confirm.onBackPressed();
        assertTrue(confirm.isShowing());
        confirm.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(shadowOf(confirmResult).wasCancelled());
    }

    @Test
    public void popupWindowOpensInADialogAndCloses() {
        MainActivity main = open(null);
        MainWebChromeClient chrome = new MainWebChromeClient(main, null);
        Message message = Message.obtain(new android.os.Handler(Looper.getMainLooper()));
        // onCreateWindow hands the new WebView back through the WebViewTransport in message.obj,
        // which is how the test gets hold of the popup.
        message.obj = main.webView.new WebViewTransport();
        assertTrue(chrome.onCreateWindow(main.webView, false, true, message));
        Dialog dialog = shownDialog();
        WebView popup = ((WebView.WebViewTransport) message.obj).getWebView();
        assertTrue(dialog.isShowing());
        WebViewClient popupClient = shadowOf(popup).getWebViewClient();
        // Loads on another host stay in the popup without the bridge. After a page on the app's
        // server loads, the ktmmobile bridge is expected to be attached.
        assertFalse(popupClient.shouldOverrideUrlLoading(popup, "https://elsewhere.example/login"));
        assertNull(shadowOf(popup).getJavascriptInterface("ktmmobile"));
        assertFalse(popupClient.shouldOverrideUrlLoading(popup, server.baseUrl() + "m/login/callback.do"));
        assertTrue(shadowOf(popup).getJavascriptInterface("ktmmobile") instanceof JsBridge);
        // Closing the window from the page is expected to dismiss the dialog that hosts the popup.
        shadowOf(popup).getWebChromeClient().onCloseWindow(popup);
        assertFalse(dialog.isShowing());
    }

    @Test
    public void cameraAndLocationGoOnlyToTheAppsOwnPages() {
        MainActivity main = open(null);
        MainWebChromeClient chrome = new MainWebChromeClient(main, null);
        Boolean[] allowed = new Boolean[1];
        GeolocationPermissions.Callback geolocation = (origin, allow, retain) -> allowed[0] = allow;
        // Geolocation and camera are expected to be granted only when the origin is the app's
        // server base URL and refused for any other origin.
        chrome.onGeolocationPermissionsShowPrompt(server.baseUrl(), geolocation);
        assertTrue(allowed[0]);
        chrome.onGeolocationPermissionsShowPrompt("https://elsewhere.example/", geolocation);
        assertFalse(allowed[0]);

        String[] camera = {PermissionRequest.RESOURCE_VIDEO_CAPTURE};
        chrome.onPermissionRequest(permissionRequest(server.baseUrl(), camera, allowed));
        assertTrue(allowed[0]);
        chrome.onPermissionRequest(permissionRequest("https://elsewhere.example/", camera, allowed));
        assertFalse(allowed[0]);
    }

    private static PermissionRequest permissionRequest(String origin, String[] resources, Boolean[] granted) {
        return new PermissionRequest() {
            @Override public Uri getOrigin() { return Uri.parse(origin); }
            @Override public String[] getResources() { return resources; }
            // Records true only when grant receives the very array that was requested, so a
            // partial grant or a copy reads as false.
            @Override public void grant(String[] granting) { granted[0] = granting == resources; }
            @Override public void deny() { granted[0] = false; }
        };
    }

    @Test
    public void chosenImageComesBackAsContentUri() throws Exception {
        MainActivity main = open(null);
        Uri[][] answer = new Uri[1][];
        // The chooser result comes back through onActivityResult. The callback is expected to get
        // a content URI from the app's FileProvider, not the raw file URI.
        new MainWebChromeClient(main, null).onShowFileChooser(main.webView, value -> answer[0] = value, null);
        assertEquals(Intent.ACTION_CHOOSER, shadowOf(main).getNextStartedActivityForResult().intent.getAction());
        File picked = new File(app.getCacheDir(), "picked.png");
        try (FileOutputStream out = new FileOutputStream(picked)) {
            Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        main.onActivityResult(0, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));
        assertEquals("content", answer[0][0].getScheme());
        assertEquals("kt.co.ktmmobile.fileprovider", answer[0][0].getAuthority());

        // A picked file that does not exist is expected to answer null and clear filePathCallback.
        new MainWebChromeClient(main, null).onShowFileChooser(main.webView, value -> answer[0] = value, null);
        main.onActivityResult(0, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(new File(app.getCacheDir(), "gone.png"))));
        assertNull(answer[0]);
        assertNull(main.filePathCallback);

        // With no data in the result, the camera path is used, and the image written to
        // cameraImageFile comes back through the same FileProvider.
        new MainWebChromeClient(main, null).onShowFileChooser(main.webView, value -> answer[0] = value, null);
        try (FileOutputStream out = new FileOutputStream(main.cameraImageFile)) {
            Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        main.onActivityResult(0, Activity.RESULT_OK, new Intent());
        assertEquals("kt.co.ktmmobile.fileprovider", answer[0][0].getAuthority());
    }

    @Test
    public void linksStartTheirIntents() {
        MainActivity main = open(null);
        PopupWebViewClient client = new PopupWebViewClient(main, null);
        // An https link returns false, so the WebView loads it. tel: opens the dialer, intent:
        // URIs start their target package, and market: opens the store page.
        assertFalse(client.shouldOverrideUrlLoading(main.webView, "https://www.example.com"));
        assertTrue(client.shouldOverrideUrlLoading(main.webView, "tel:01012345678"));
        assertEquals(Intent.ACTION_DIAL, shadowOf(app).getNextStartedActivity().getAction());
        assertTrue(client.shouldOverrideUrlLoading(main.webView, "intent://pay#Intent;scheme=kpay;package=com.pay.app;end"));
        assertEquals("com.pay.app", shadowOf(app).getNextStartedActivity().getPackage());
        // An intent: URI that names an explicit component is expected to start with the component
        // removed and the BROWSABLE category added.
        assertTrue(client.shouldOverrideUrlLoading(main.webView, "intent://pay#Intent;scheme=kpay;component=com.pay.app/.InnerActivity;end"));
        Intent started = shadowOf(app).getNextStartedActivity();
        assertNull(started.getComponent());
        assertTrue(started.hasCategory(Intent.CATEGORY_BROWSABLE));
        assertTrue(client.shouldOverrideUrlLoading(main.webView, "market://details?id=com.pay.app"));
        assertEquals("market://details?id=com.pay.app", shadowOf(app).getNextStartedActivity().getDataString());
        // about:blank is expected to be consumed, not loaded.
        assertTrue(client.shouldOverrideUrlLoading(main.webView, "about:blank"));
    }

    @Test
    public void downloadIsQueued() {
        MainActivity main = open(null);
        // Each download queues one DownloadManager request and toasts the file name taken from
        // Content-Disposition, whether or not a trailing semicolon follows it.
        new FileDownloadListener(main).onDownloadStart(server.baseUrl() + "file.pdf", "agent",
                "attachment; filename=guide.pdf;", "application/pdf", 10L);
        DownloadManager manager = (DownloadManager) app.getSystemService(Context.DOWNLOAD_SERVICE);
        assertEquals(1, shadowOf(manager).getRequestCount());
        assertTrue(ShadowToast.getTextOfLatestToast().contains("guide.pdf"));
        new FileDownloadListener(main).onDownloadStart(server.baseUrl() + "file.do", "agent",
                "attachment; filename=report.pdf", "application/pdf", 10L);
        assertTrue(ShadowToast.getTextOfLatestToast().contains("report.pdf"));
    }
}
