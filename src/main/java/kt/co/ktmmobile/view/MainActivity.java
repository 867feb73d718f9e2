/*
 * Hosts the mobile web pages in one WebView. onCreate requests notification permission on API 33+,
 * clears cache and session cookies, and configures the WebView. It then exposes JsBridge as
 * "ktmmobile", installs the client classes, and calls loadStartUrl, which picks the auto-login
 * page, the intent's landing page or the main page. Back presses walk WebView history and exit
 * only through a two-second double press on root pages. onActivityResult turns a picked or
 * captured image into an upload JPEG and returns it through filePathCallback, and onDestroy clears
 * cache, cookies and leftover Pictures files.
 */
package kt.co.ktmmobile.view;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.text.TextUtils;
import android.webkit.CookieManager;
import android.webkit.ValueCallback;
import android.webkit.WebBackForwardList;
import android.webkit.WebChromeClient;
import android.webkit.WebHistoryItem;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.core.content.FileProvider;
import androidx.databinding.DataBindingUtil;

import com.gun0912.tedpermission.PermissionListener;
import com.gun0912.tedpermission.normal.TedPermission;

import java.io.File;
import java.net.URI;

import app.callbacks.AuthResultHandler;
import app.callbacks.EmptyPermissionListener;
import app.callbacks.EmptyValueCallback;
import app.callbacks.FileDownloadListener;
import app.callbacks.JsBridge;
import app.callbacks.KtmBaseActivity;
import app.callbacks.MainWebChromeClient;
import app.callbacks.PopupWebViewClient;

import bindings.MainActivityBinding;

import compat.AutofillHelper;

import kt.co.ktmmobile.Ktmmobile;
import kt.co.ktmmobile.R;
import kt.co.ktmmobile.utils.AppUtils;
import kt.co.ktmmobile.utils.CommonUtils;
import kt.co.ktmmobile.utils.ImageFileUtils;
import kt.co.ktmmobile.utils.PreferenceHelper;

public class MainActivity extends KtmBaseActivity {
    /**
     * Milliseconds of the last back press that showed the exit toast. Because it starts at 0, the
     * first press can never fall inside the two-second window.
     */
    public long _lastBackPressedTime = 0;
    // 웹뷰 콜백 처리 파일
    public ValueCallback filePathCallback;
    // 파일 첨부 시 임시 파일 정보
    public Uri pendingUri = null;
    /**
     * The pendingUri branch of onActivityResult reads this as the source for the upload JPEG, and
     * it is reset to null when the result is not OK.
     */
    public File cameraImageFile = null;
    public WebView webView;
    // 메인 URL 정보
    public String mainUrl;
    /**
     * Exposed to page JavaScript under the name "ktmmobile" in onCreate.
     */
    public JsBridge jsAuto;
    // 앱 실행 시 자동으로 랜딩 페이지로 이동하기 위한 변수
    public String landingPage = "";

    /**
     * Registered during field initialisation, which meets the rule that registerForActivityResult
     * be called before the activity is started. Results go to an AuthResultHandler.
     */
    public final ActivityResultLauncher<Intent> activityLauncher = registerForActivityResult(
            new ActivityResultContracts.StartActivityForResult(),
            new AuthResultHandler(11, this)
    );

    /**
     * Order matters here. landingPage is read before configureWebView because the cookie decision
     * there depends on it. The bridge and clients are installed before loadStartUrl issues the
     * first load.
     */
    @SuppressLint("SetJavaScriptEnabled")
    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // 푸시 알림 권한 요청
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            PermissionListener permissionlistener = new EmptyPermissionListener();

            TedPermission.create()
                    .setPermissionListener(permissionlistener)
                    .setPermissions(Manifest.permission.POST_NOTIFICATIONS)
                    .check();
        }

        // 데이터 바인딩 생성
        MainActivityBinding binding = DataBindingUtil.setContentView(this, R.layout.activity_main);

        webView = binding.webView;
        mainUrl = Ktmmobile.withPrefix("m/main.do");
        // Null when the intent lacks the extra, which loadStartUrl treats the same as empty.
        landingPage = getIntent().getStringExtra("landing_page");

        // Cache, cookie 초기화
        if (webView != null) {
            // Passing true also removes the disk cache, so each launch starts without cached
            // pages.
            webView.clearCache(true);
        }
        CookieManager cookieManager = CookieManager.getInstance();
        // Only session cookies are removed, so persistent cookies remain.
        cookieManager.removeSessionCookies(new EmptyValueCallback());

        // webView 설정
        configureWebView(webView, true);

        // 자동 로그인 수행을 위한 javascript interface 등록
        jsAuto = new JsBridge(MainActivity.this, this.webView);
        webView.addJavascriptInterface(jsAuto, "ktmmobile");

        // 웹뷰의 동작 이벤트 등록
        WebViewClient _webViewClient = new PopupWebViewClient(MainActivity.this, null);

        webView.setWebViewClient(_webViewClient);

        WebChromeClient _webChromeClient = new MainWebChromeClient(MainActivity.this, null);

        webView.setWebChromeClient(_webChromeClient);

        // 로그인 토큰이 있다면 자동로그인
        boolean isAutoLogin = PreferenceHelper.getFlag("pref_is_auto_login");

        // Auto-login needs all three conditions: the stored flag, a non-empty login token and an
        // auto-login state that has not expired. Failing any one of them gives false.
        if (!isAutoLogin || TextUtils.isEmpty(PreferenceHelper.getString("pref_login_token")) || CommonUtils.isAutoLoginExpired()) {
            isAutoLogin = false;
        } else {
            isAutoLogin = true;
        }

        // 자동 로그인 분기 수행
        loadStartUrl(isAutoLogin);
    }

    /**
     * Appends markers to the user agent sent with each request, for example " AUTOLOGIN
     * M-Mobile-App appOsVer=13" on Android 13. Cookie acceptance is a process-wide CookieManager
     * setting. When loadWithExternalBrowser is true, acceptance is off only while landingPage
     * equals "m/loginForm.do"; otherwise it is on.
     */
    public final void configureWebView(WebView target, boolean loadWithExternalBrowser) {
        WebSettings webSettings = target.getSettings();

        String userAgent = webSettings.getUserAgentString();
        String appVer = " appOsVer=" + Build.VERSION.RELEASE;
        userAgent = userAgent + " AUTOLOGIN M-Mobile-App" + appVer;

        webSettings.setUserAgentString(userAgent);
        webSettings.setUseWideViewPort(true);
        webSettings.setJavaScriptEnabled(true);
        webSettings.setGeolocationEnabled(true);
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        webSettings.setBuiltInZoomControls(false);
        webSettings.setBlockNetworkLoads(false);
        webSettings.setBlockNetworkImage(false);
        webSettings.setDatabaseEnabled(true);
        webSettings.setSupportMultipleWindows(true);
        webSettings.setDefaultTextEncodingName("UTF-8");
        // Pages are always fetched from the network, in line with the cache clearing in onCreate
        // and onDestroy.
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        webSettings.setAllowFileAccess(true);
        webSettings.setAllowContentAccess(true);
        webSettings.setDomStorageEnabled(true);
        webSettings.setSupportZoom(true);
        webSettings.setSaveFormData(true);
        webSettings.setDisplayZoomControls(false);
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setLoadsImagesAutomatically(true);
        webSettings.setNeedInitialFocus(false);
        // An HTTPS page is not allowed to load HTTP subresources.
        webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_NEVER_ALLOW);

        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NORMAL);

        // Fixed at 100 percent so the system font size does not rescale page text.
        webSettings.setTextZoom(100);

        // file URL 에서의 접근 차단
        webSettings.setAllowUniversalAccessFromFileURLs(false);
        webSettings.setAllowFileAccessFromFileURLs(false);

        CookieManager cookieManager = CookieManager.getInstance();

        if (loadWithExternalBrowser) {
            // 로그인 폼 진입시에는 쿠키 미설정.
            boolean _acceptCookie = !"m/loginForm.do".equals(landingPage);

            cookieManager.setAcceptCookie(_acceptCookie);
        } else {
            cookieManager.setAcceptCookie(true);
        }

        // 서드파티 도메인 쿠키 허용
        cookieManager.setAcceptThirdPartyCookies(target, true);

        // 오레오 이상 버전에서 자동완성 힌트 설정
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // On API 26+ the WebView is marked as holding username and password fields for the
            // autofill service.
            String[] _autofillHints = new String[2];

            _autofillHints[0] = "username";
            _autofillHints[1] = "password";
            target.setAutofillHints(_autofillHints);

            AutofillHelper.enableAutofill(target);
        }

        target.setLayerType(WebView.LAYER_TYPE_HARDWARE, null);

        target.setHorizontalScrollBarEnabled(true);
        target.setVerticalScrollBarEnabled(true);
        target.setScrollbarFadingEnabled(true);

        // Remote debugging is on only for debuggable builds. The setting is static, so it covers
        // every WebView in the process.
        WebView.setWebContentsDebuggingEnabled((getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0);

        // 다운로드 처리
        target.setDownloadListener(new FileDownloadListener(MainActivity.this));
    }

    /**
     * A relative landingPage such as "m/loginForm.do" is loaded with the prefix. An http(s)
     * landingPage on the app host is loaded as given, and one on another host falls back to
     * mainUrl. landingPage is then emptied, so a later call loads mainUrl. The auto-login branch
     * ignores landingPage and leaves it unchanged.
     */
    public final void loadStartUrl(boolean isAutoLogin) {
        if (isAutoLogin) {
            webView.loadUrl(Ktmmobile.withPrefix("m/app/loginAutoMain.do"));

        } else {
            if (landingPage != null && !TextUtils.isEmpty(landingPage)) {
                if (!landingPage.startsWith("http")) {
                    webView.loadUrl(Ktmmobile.withPrefix(landingPage));

                } else if (isAppHostUrl(landingPage)) {
                    webView.loadUrl(landingPage);

                } else {
                    webView.loadUrl(mainUrl);
                }

                landingPage = "";

            } else {
                webView.loadUrl(mainUrl);
            }
        }
    }

    // 앱 서버와 같은 호스트의 http(s) URL 인지 확인
    public final boolean isAppHostUrl(String url) {
        // Accepts only http or https URLs whose host equals mainUrl's host, ignoring case, so an
        // uppercase scheme or host still matches. Ports and paths are not compared. A malformed
        // URL makes the URI constructor throw and the method returns false.
        try {
            URI target = new URI(url);
            URI base = new URI(mainUrl);
            String scheme = target.getScheme();
            String host = target.getHost();

            return ("http".equalsIgnoreCase(scheme) || "https".equalsIgnoreCase(scheme))
                    && host != null
                    && host.equalsIgnoreCase(base.getHost());
        } catch (Exception e) {
            return false;
        }
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();

        // Cache, cookie 초기화
        if (webView != null) {
            webView.clearCache(true);
        }

        CookieManager cookieManager = CookieManager.getInstance();

        cookieManager.removeSessionCookies(new EmptyValueCallback());

        // 사진 폴더에 남은 파일 삭제
        try {
            // getExternalFilesDir or listFiles may return null, and the resulting exception is
            // swallowed, leaving the files in place. Only direct non-directory children are
            // deleted.
            File dir = getExternalFilesDir(Environment.DIRECTORY_PICTURES);

            for (File child : dir.listFiles()) {
                if (!child.isDirectory()) {
                    child.delete();
                }
            }
        } catch (Exception e) {
        }
    }

    /**
     * Finds the current history entry and clamps an out-of-range index to the last item. Exit
     * handling runs when history is empty, the index is negative, or the page is the main or
     * auto-login page, whose history is also cleared. Otherwise it steps back one entry, except on
     * the completion pages, where the press is ignored. With no back entry the main page is
     * reloaded, and any exception also leads to exit handling.
     */
    @Override
    public final void onBackPressed() {
        try {
            WebBackForwardList _webBackList = webView.copyBackForwardList();

            // 히스토리가 없는 경우 종료 처리
            int _size = 0;
            boolean _isExit = false;
            String _wUrlStr = null;

            if (_webBackList == null || _webBackList.getSize() < 1) {
                _isExit = true;
            } else {
                _size = _webBackList.getSize();
            }

            if (!_isExit) {
                int _idx = _webBackList.getCurrentIndex();

                if (_idx >= _size) {
                    _idx = _size - 1;
                }

                if (_idx >= 0) {
                    WebHistoryItem _wHistoryItem = _webBackList.getItemAtIndex(_idx);
                    _wUrlStr = _wHistoryItem.getUrl();

                    // 메인 또는 자동 로그인 페이지에서는 앱 종료 처리
                    if (AppUtils.isMainUrl(_wUrlStr) || _wUrlStr.contains("m/app/loginAutoMain.do")) {
                        webView.clearHistory();

                        _isExit = true;
                    }
                } else {
                    _isExit = true;
                }
            }

            if (_isExit) {
                handleBackExit();

            } else if (webView.canGoBack()) {
                // 완료 페이지에서는 뒤로가기 하지 않음
                if (_wUrlStr.contains("/selfDlvryComplete.do") || _wUrlStr.contains("/nowDlvryComplete.do") || _wUrlStr.contains("/appFormComplete.do")) {

                    return;
                }

                // -1 moves one entry back, the same as goBack.
                webView.goBackOrForward(-1);

            } else {
                webView.loadUrl(mainUrl);
            }
        } catch (Exception e) {
            handleBackExit();
        }
    }

    // 2초 안에 다시 누르면 종료, 아니면 안내 메시지 노출
    public final void handleBackExit() {
        // If the first press is at 10000 ms and the second at 11500 ms, then 12000 > 11500 and the
        // activity finishes through super.onBackPressed. A second press at 12500 ms only shows the
        // toast again and restarts the window.
        if (_lastBackPressedTime + 2000L > System.currentTimeMillis()) {
            super.onBackPressed();
            return;
        }

        String _stringValue = getString(R.string.msg_exit_app);

        try {
            Toast.makeText(this, _stringValue, Toast.LENGTH_SHORT).show();
        } catch (Exception e) {
        }

        _lastBackPressedTime = System.currentTimeMillis();
    }

    // 웹뷰 파일 첨부 결과 처리
    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only request code 0 is handled here, and every result still reaches super at the end.
        if (requestCode == 0) {
            if (resultCode == Activity.RESULT_OK) {
                if (filePathCallback == null) {
                    return;
                }

                if (data != null && data.getData() != null) {
                    Uri dataUri = data.getData();
                    // A local variable separate from the field of the same name, so the field
                    // keeps its value on this path.
                    File cameraImageFile;

                    try {
                        // The picked content is copied to an app file and re-encoded as an upload
                        // JPEG. On API 24+ it is shared as a content URI from the FileProvider,
                        // whose authority string must match the provider declared for the app.
                        cameraImageFile = ImageFileUtils.copyToAppFile(this, dataUri);

                        if (cameraImageFile != null) {
                            File cropFile = ImageFileUtils.toUploadJpeg(this, cameraImageFile);
                            Uri newJpg;

                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                                newJpg = FileProvider.getUriForFile(this, "kt.co.ktmmobile.fileprovider", cropFile);
                            } else {
                                newJpg = Uri.fromFile(cropFile);
                            }

                            filePathCallback.onReceiveValue(new Uri[]{ newJpg });
                        }
                    } catch (Exception e) {
                        // Any failure during copy or conversion reports null to the WebView, which
                        // ends the file selection with nothing chosen.
                        filePathCallback.onReceiveValue(null);
                    }
                } else if (pendingUri != null) {
                    Uri _newJpg;

                    final File cropFile = ImageFileUtils.toUploadJpeg(this, cameraImageFile);

                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                        _newJpg = FileProvider.getUriForFile(this, "kt.co.ktmmobile.fileprovider", cropFile);
                    } else {
                        _newJpg = Uri.fromFile(cropFile);
                    }

                    filePathCallback.onReceiveValue(new Uri[] { _newJpg });
                }

                // Cleared after use so a later result cannot be delivered to a chooser that has
                // already completed.
                filePathCallback = null;

            } else {  // 결과가 OK 가 아닌 경우 callback 을 비워 줌
                // Non-OK results drop the pending capture state and answer the chooser with null,
                // which ends the WebView's pending file selection.
                cameraImageFile = null;
                pendingUri = null;

                if (filePathCallback != null) {
                    filePathCallback.onReceiveValue(null);
                    filePathCallback = null;
                }
            }
        }

        super.onActivityResult(requestCode, resultCode, data);
    }
}
