/*
 * Startup screen that decides whether the app may go on. In onCreate it checks for root, an
 * attached debugger and the signing certificate hash. Any failure shows an alert with a
 * FinishDialogListener and stops the remaining steps. When all checks pass, it shows a one-time
 * permission popup, requests runtime permissions, or posts the version check directly, whose reply
 * goes to VersionCheckListener. The static helpers take the activity as an argument to compare
 * versions, open the market or a URL, or start MainActivity with landingPage. The debug server
 * buttons rewrite the stored base URLs and send the version request again.
 */
package kt.co.ktmmobile.view;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Debug;
import android.os.Environment;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import androidx.databinding.DataBindingUtil;

import com.google.firebase.dynamiclinks.FirebaseDynamicLinks;
import com.google.firebase.messaging.FirebaseMessaging;
import com.gun0912.tedpermission.PermissionListener;
import com.gun0912.tedpermission.normal.TedPermission;

import java.io.File;
import java.security.MessageDigest;
import java.util.ArrayList;

import me.leolin.shortcutbadger.ShortcutBadgeException;
import me.leolin.shortcutbadger.ShortcutBadger;

import dialog.DialogUtil;

import app.callbacks.DynamicLinkFailureListener;
import app.callbacks.FinishDialogListener;
import app.callbacks.IntroPermissionListener;
import app.callbacks.IntroStartCallback;
import app.callbacks.KtmBaseActivity;
import app.callbacks.VersionCheckListener;

import bindings.IntroActivityBinding;

import dialog.PermissionPopupDialog;

import kt.co.ktmmobile.Ktmmobile;
import kt.co.ktmmobile.R;
import kt.co.ktmmobile.network.RequestApi;
import kt.co.ktmmobile.utils.AppUtils;
import kt.co.ktmmobile.utils.CommonUtils;
import kt.co.ktmmobile.utils.PermissionChecker;
import kt.co.ktmmobile.utils.PreferenceHelper;

import m0.StringHelper;

public class IntroActivity extends KtmBaseActivity implements
        View.OnClickListener {
    /**
     * Assigned in onCreate. selectServer hides a layout through it, so selectServer only works
     * after onCreate has set this field.
     */
    public IntroActivityBinding binding;

    // 앱 실행 시 자동으로 랜딩 페이지로 이동하기 위한 변수
    public String landingPage = "";

    // [Debug] 서버 선택 이벤트 처리
    @Override
    public void onClick(View v) {
        int id = v.getId();

        if (id == R.id.btn_dev_server) {
            selectServer(1); // 개발

        } else if (id == R.id.btn_stg_server) {
            selectServer(2); // STG

        } else if (id == R.id.btn_real_server) {
            // DEFAULT_INDEX is 0, which matches neither 1 nor 2, so selectServer takes its final
            // branch.
            selectServer(DEFAULT_INDEX); // 운영
        }
    }

    // [Debug] 서버 선택 로직
    public final void selectServer(int serverIndex) {
        // 화면에서 서버 선택 버튼 숨김
        binding.serverButtonLayout.setVisibility(View.GONE);

        // 서버 선택 로직
        if (serverIndex == 1) {
            // Both stored base URL keys are rewritten for whichever index is chosen. The version
            // request is then sent again after the preferences have changed.
            PreferenceHelper.putString("pref_base_url", StringHelper.convert(""));
            PreferenceHelper.putString("pref_widget_base_url", StringHelper.convert(""));
            Toast.makeText(this, "개발 서버", Toast.LENGTH_SHORT).show();

        } else if (serverIndex == 2) {
            PreferenceHelper.putString("pref_base_url", StringHelper.convert(""));
            PreferenceHelper.putString("pref_widget_base_url", StringHelper.convert(""));
            Toast.makeText(this, "스테이징 서버", Toast.LENGTH_SHORT).show();

        } else {
            // 운영
            PreferenceHelper.putString("pref_base_url", StringHelper.convert(""));
            PreferenceHelper.putString("pref_widget_base_url", StringHelper.convert(""));
            Toast.makeText(this, "운영 서버", Toast.LENGTH_SHORT).show();
        }

        // 서버 변경 후 앱 버전 정보를 다시 조회
        requestAppVersionInfo();
    }

    public static final int DEFAULT_INDEX = 0; // 기본값 0: 운영

    /**
     * Runs in a fixed order: dynamic link lookup, root check, debugger check, signature check,
     * then the permission path. Each failed check returns right after showing its alert, so later
     * checks, the popup and the version request are skipped.
     */
    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // 데이터 바인딩 생성
        binding = DataBindingUtil.setContentView(this, R.layout.activity_intro);

        // getStringExtra returns null when the launching intent has no landing_page extra, which
        // replaces the empty default. goToMainActivity forwards whatever value is here.
        landingPage = getIntent().getStringExtra("landing_page");

        // Started before the checks, so the lookup is already underway even when a later check
        // ends startup. The activity-scoped listeners receive its success or failure.
        FirebaseDynamicLinks.getInstance().getDynamicLink(getIntent())
                .addOnSuccessListener(this, new IntroStartCallback(this))
                .addOnFailureListener(this, new DynamicLinkFailureListener(19));

        // Root 폰 여부 확인
        if (isRoot()) {
            String msg = getString(R.string.msg_routing_error);

            DialogUtil.showAlert(this, msg, new FinishDialogListener(this, 0));

            return;
        }

        // 디버깅 여부 확인
        if (Debug.isDebuggerConnected() || Debug.waitingForDebugger()) {
            String msg = getString(R.string.msg_is_debug);

            DialogUtil.showAlert(this, msg, new FinishDialogListener(this, 1));

            return;
        }

        boolean _isIntegrityCheckResultValid = false;

        // 앱 서명 인증서의 SHA1 해시 확인
        PackageManager pm = getPackageManager();
        // Only the first signature returned for GET_SIGNATURES is hashed. Any exception while
        // reading it leaves signHash empty.
        String packageName = getPackageName();
        int flags = PackageManager.GET_SIGNATURES;
        PackageInfo packageInfo = null;
        Signature[] mySignatures = null;
        String signHash = "";

        try {
            packageInfo = pm.getPackageInfo(packageName, flags);
            if (packageInfo != null) {
                mySignatures = packageInfo.signatures;
                if (mySignatures.length > 0) {
                    Signature signature = mySignatures[0];

                    if (signature != null) {
                        MessageDigest md = MessageDigest.getInstance("SHA1");

                        md.update(signature.toByteArray());
                        // SHA-1 yields 20 bytes, which Base64 encodes as 28 characters. The
                        // DEFAULT flag adds a trailing newline, and the trim below removes it so
                        // that equals can match the resource strings.
                        signHash = Base64.encodeToString(md.digest(), Base64.DEFAULT);
                    }
                }
            }
        } catch (Exception e) {
            e.getMessage();
            synchronized (AppUtils.class) {}
        }

        signHash = signHash.trim();
        Log.d("SIGN", signHash);
        if (!TextUtils.isEmpty(signHash)) {
            final String _signKeyDebug = getResources().getString(R.string.integrity_check_signature_debug);
            final String _signKeyRelease = getResources().getString(R.string.integrity_check_signature_release);

            new StringBuilder("sign : ").append(signHash).append(" , debug : ").append(_signKeyDebug)
                    .append(" , release : ").append(_signKeyRelease);
            AppUtils.logDebug();

            // Passes when the hash equals either the debug or the release signature string stored
            // in resources.
            _isIntegrityCheckResultValid = _signKeyDebug.equals(signHash) || _signKeyRelease.equals(signHash);
        } else {
            // When no hash could be computed, the check counts as passed rather than failed.
            _isIntegrityCheckResultValid = true;
        }

        if (!_isIntegrityCheckResultValid) {  // 앱 서명이 debug, release 키 어느 것과도 일치하지 않는 경우
            String msg = getString(R.string.msg_integrity_error);

            DialogUtil.showAlert(this, msg, new FinishDialogListener(this, 2));

            return;
        }

        // 권한 안내 팝업 노출 여부 확인
        boolean _isFinishPermissionPopup = PreferenceHelper.getFlag("pref_init_permission_popup");

        // Until this preference flag is set, the popup is shown with an IntroStartCallback as its
        // confirm listener. onCreate then returns without requesting the version info itself.
        if (!_isFinishPermissionPopup) {

            PermissionPopupDialog _permissionPopupDlg
                    = new PermissionPopupDialog(IntroActivity.this, R.style.fullScreen_dialog);

            _permissionPopupDlg.cancelListener = null;
            _permissionPopupDlg.confirmListener = new IntroStartCallback(this);
            _permissionPopupDlg.show();

            return;
        } else {
            // If phone permissions are already granted, the version check starts at once.
            // Otherwise taskAppPermission asks for them and IntroPermissionListener receives the
            // outcome.
            boolean hasPermission = PermissionChecker.hasPhonePermissions(this);

            if (hasPermission) {
                requestAppVersionInfo();
            } else {
                // 퍼미션 permission 설정
                taskAppPermission();
            }
        }
    }

    /**
     * Clears the launcher icon badge count on every resume. A ShortcutBadgeException is only
     * logged, and only when the ShortcutBadger tag is loggable at DEBUG level.
     */
    @Override
    public final void onResume() {
        super.onResume();

        // 앱 아이콘 배지 갱신
        try {
            ShortcutBadger.removeCountOrThrow(this);
        } catch (ShortcutBadgeException e) {
            if (Log.isLoggable("ShortcutBadger", Log.DEBUG)) {
                Log.d("ShortcutBadger", "Unable to execute badge", e);
            }
        }
    }

    // 앱 버전 정보를 조회
    public final void requestAppVersionInfo() {
        // Posts os "A", the fixed version "2.1.9" and the device id to the prefixed path, and
        // hands the response to VersionCheckListener. isNewerVersion compares against the same
        // version literal, so both must change together.
        String path = "m/set/appVersionInfoAjax.do";
        RequestApi _reqApi = new RequestApi(Ktmmobile.withPrefix(path));

        _reqApi.addParameter("os", "A");
        _reqApi.addParameter("version", "2.1.9");
        _reqApi.addParameter("uuid", CommonUtils.getDeviceId());

        _reqApi.requestPost(new VersionCheckListener(this));
    }

    // FCM 토큰 조회
    public final void requestFcmToken() {
        // Completion of the token task, successful or not, is delivered to an IntroStartCallback
        // bound to this activity.
        FirebaseMessaging.getInstance().getToken().addOnCompleteListener(new IntroStartCallback(this));
    }

    // 안드로이드 버전에 따라 필요한 권한 요청
    public final void taskAppPermission() {

        // The requested set depends on the SDK level. For example, a device on API 31 falls into
        // the second branch and is asked for READ_PHONE_NUMBERS and READ_EXTERNAL_STORAGE.
        // TedPermission reports the result to IntroPermissionListener.
        PermissionListener _permissionListener = new IntroPermissionListener(this);

        ArrayList<String> _permissionArrList = new ArrayList<>();

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {  // 33 이상
            _permissionArrList.add(Manifest.permission.POST_NOTIFICATIONS);
            _permissionArrList.add(Manifest.permission.READ_PHONE_NUMBERS);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {  // 30 이상
            _permissionArrList.add(Manifest.permission.READ_PHONE_NUMBERS);
            _permissionArrList.add(Manifest.permission.READ_EXTERNAL_STORAGE);
        } else {  // 29 이하
            _permissionArrList.add(Manifest.permission.READ_PHONE_STATE);
            _permissionArrList.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
            _permissionArrList.add(Manifest.permission.READ_EXTERNAL_STORAGE);
        }

        // 퍼미션 설정
        TedPermission.create()
                .setPermissionListener(_permissionListener)
                .setPermissions(_permissionArrList.toArray(new String[_permissionArrList.size()]))
                .check();
    }

    /**
     * FLAG_ACTIVITY_NEW_TASK together with FLAG_ACTIVITY_CLEAR_TASK clears the existing task, so
     * pressing back in MainActivity does not return here. The zero transition suppresses the
     * switch animation, and landingPage, possibly null, is passed through.
     */
    public static void goToMainActivity(IntroActivity activity) {
        Intent intent = new Intent(activity, MainActivity.class);

        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
        intent.putExtra("landing_page", activity.landingPage);

        activity.startActivity(intent);
        activity.overridePendingTransition(0, 0);
    }

    /**
     * Compares the installed "2.1.9" with latestVerStr segment by segment and returns true only
     * when the latest is higher at the first differing segment. For "2.2.0", 2 equals 2, then 2 >
     * 1 gives true, and "2.1.10" gives true since 10 > 9. "2.1" has two segments against three and
     * returns false, as do equal versions. A non-numeric segment makes Integer.parseInt throw
     * NumberFormatException, which is not caught here.
     */
    public static boolean isNewerVersion(IntroActivity activity, String latestVerStr) {
        if (TextUtils.isEmpty("2.1.9") || TextUtils.isEmpty(latestVerStr)) {
            return false;
        }

        String[] _currentVersionArr = "2.1.9".split("\\.");
        String[] _latestVersionArr = latestVerStr.split("\\.");
        int _length = _currentVersionArr.length;

        if (_length != _latestVersionArr.length) {
            return false;
        }

        for (int i = 0; i < _length; i++) {
            int currNum = Integer.parseInt(_currentVersionArr[i]);
            int latestNum = Integer.parseInt(_latestVersionArr[i]);

            if (latestNum < currNum) {  // 현재 설치된 버전이 최신 버전보다 더 최신인 경우 pass
                return false;
            } else if (latestNum > currNum) {
                return true;
            }
        }

        return false;
    }

    // 강제 업데이트 시 스토어 또는 전달된 URL로 이동
    public static void openStoreOrUrl(IntroActivity activity, String versionUrl) {
        // An empty versionUrl opens this package's details page through the market scheme; any
        // other value is parsed and opened as given. versionUrl must not be null because equals is
        // called on it. The activity finishes after starting the view intent.
        Intent intent = new Intent(Intent.ACTION_VIEW);

        // _url이 없을 때 타입.
        if (versionUrl.equals("")) {
            // 마켓의 앱 상세 페이지로 이동
            Uri uri = Uri.parse("market://details?id=" + activity.getPackageName());
            intent.setData(uri);
        } else {
            // 전달된 URL로 이동
            Uri uri = Uri.parse(versionUrl);
            intent.setData(uri);
        }

        activity.startActivity(intent);
        activity.finish();
    }

    /**
     * Reports root when any of three probes succeeds, tried in order: an su file in a PATH
     * directory, a successful exec of su, then su-related paths under the external storage
     * directory. Each probe's exceptions are swallowed, so a probe that cannot run counts as no
     * evidence.
     */
    private static boolean isRoot() {
        boolean bResult = false;

        try {
            // 1) PATH에서 su 파일 검색
            String pathEnv = System.getenv("PATH");
            if (pathEnv != null) {
                // With PATH "/sbin:/system/bin" this checks /sbin/su and then /system/bin/su,
                // stopping at the first one that exists.
                for (String path : pathEnv.split(":")) {
                    if (new File(path, "su").exists()) {
                        bResult = true;
                        break;
                    }
                }
            }
        } catch (Exception ignored) {
        }

        if (!bResult) {
            // 2) 외부 저장소 기준 경로의 루팅 관련 파일
            String storagePath = Environment.getExternalStorageDirectory().toString();
            String[] paths = {
                    storagePath + "/system/bin/su",
                    storagePath + "/system/xbin/su",
                    storagePath + "/system/app/SuperUser.apk",
                    storagePath + "/data/data/com.noshufou.android.su"
            };

            // 3) su 실행 가능 여부
            try {
                // If the su process starts at all, the device is treated as rooted, and destroy
                // ends the process at once. A thrown exception leaves the result false, so the
                // storage paths are checked next.
                Runtime.getRuntime().exec("su").destroy();
                bResult = true;
            } catch (Exception ignored) {
            }

            if (!bResult) {
                try {
                    for (String path : paths) {
                        if (new File(path).exists()) {
                            bResult = true;
                            break;
                        }
                    }
                } catch (Exception ignored) {
                    bResult = false;
                }
            }
        }

        return bResult;
    }
}
