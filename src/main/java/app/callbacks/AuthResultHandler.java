/*
 * Turns three kinds of outcome into replies for the web layer or a permission flow, and casts
 * owner to a different type on each path. A PIN screen activity result becomes AuthScriptResponse
 * JSON sent through the owning MainActivity's jsAuto. A biometric success becomes the same JSON
 * sent through the owning task's bridge. Popup agree or decline requests or refuses the camera
 * permission for the owning listener. Calling a method whose cast does not match owner throws
 * ClassCastException.
 */
package app.callbacks;

import android.Manifest;
import android.content.Context;
import android.content.Intent;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;

import com.google.gson.Gson;
import com.gun0912.tedpermission.normal.TedPermission;

import java.util.Collections;

import kt.co.ktmmobile.model.script.AuthScriptResponse;
import kt.co.ktmmobile.utils.PreferenceHelper;
import kt.co.ktmmobile.view.MainActivity;
import popup.PermissionPopupListener;

/**
 * 11: 간편 비밀번호 화면 결과를 웹에 전달 (owner = MainActivity)
 * 12: 생체 인증 성공을 웹에 전달 (owner = BiometricLoginTask)
 * 카메라 권한 안내 팝업: 동의하면 카메라 권한 요청, 거부하면 거부로 응답 (owner = JsBridgePermissionListener)
 */
public final class AuthResultHandler implements ActivityResultCallback<ActivityResult>, PermissionPopupListener {
    public final int type;
    public final Object owner;

    public AuthResultHandler(int type, Object owner) {
        this.type = type;
        this.owner = owner;
    }

    /**
     * Used for the permission popup path: type is 0 and the listener is stored as owner.
     */
    public AuthResultHandler(Context context, JsBridgePermissionListener listener) {
        this.type = 0;
        this.owner = listener;
    }

    @Override
    public void onActivityResult(ActivityResult result) {
        Intent data = result.getData();
        // A result with no data intent, such as the screen closing without setting one, sends
        // nothing to the web.
        if (data == null) {
            return;
        }
        boolean isAuth = data.getBooleanExtra("isAuth", false);
        String code = data.getStringExtra("code");
        // The stored token is included only when isAuth is true and code equals "00000"; any other
        // combination sends an empty token.
        String token = isAuth && "00000".equals(code) ? PreferenceHelper.getString("pref_login_token") : "";
        String json = new Gson().toJson(new AuthScriptResponse(code, data.getStringExtra("msg"), token));
        ((MainActivity) owner).jsAuto.notifySimpleResult(json, isAuth);
    }

    public void onBiometricSuccess() {
        BiometricLoginTask task = (BiometricLoginTask) owner;
        boolean isLogin = task.biometricLogin;
        String token = isLogin ? PreferenceHelper.getString("pref_login_token") : "";
        // The code is always "00000" here; biometricLogin picks both the message and whether the
        // stored token is sent.
        String json = new Gson().toJson(new AuthScriptResponse("00000", isLogin ? "인증 성공" : "설정 성공", token));
        task.bridge.notifyBioResult(json, isLogin);
    }

    @Override
    public void onAgree() {
        // The owner listener receives TedPermission's granted or denied callback for the camera.
        TedPermission.create()
                .setPermissionListener((JsBridgePermissionListener) owner)
                .setPermissions(Manifest.permission.CAMERA)
                .check();
    }

    /**
     * Declining skips the system prompt and reports the camera permission as denied straight to
     * the same listener.
     */
    @Override
    public void onDecline() {
        ((JsBridgePermissionListener) owner).onPermissionDenied(Collections.singletonList(Manifest.permission.CAMERA));
    }
}
