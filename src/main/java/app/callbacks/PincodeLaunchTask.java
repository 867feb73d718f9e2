/*
 * Runnable that opens the PIN screen from the bridge's context in login or setting mode; that
 * context must be a MainActivity or the cast throws.
 */
package app.callbacks;

import android.content.Intent;

import kt.co.ktmmobile.view.MainActivity;
import kt.co.ktmmobile.view.PincodeActivity;

/**
 * 간편 비밀번호 화면 열기 (로그인 또는 설정)
 */
public final class PincodeLaunchTask implements Runnable {
    public final JsBridge bridge;
    public final boolean isLogin;
    public final int type;

    public PincodeLaunchTask(JsBridge bridge, boolean isLogin, int type) {
        this.bridge = bridge;
        this.isLogin = isLogin;
        this.type = type;
    }

    @Override
    public void run() {
        MainActivity activity = (MainActivity) bridge.context;
        Intent intent = new Intent(activity, PincodeActivity.class);
        // isLogin true sends false (login mode); isLogin false sends true (setting mode).
        intent.putExtra("is_setting_pin_code", !isLogin);
        // Launching through activityLauncher delivers the result to the callback that launcher was
        // registered with.
        activity.activityLauncher.launch(intent);
    }
}
