/*
 * Runnable that signs the user out by clearing stored login data, then notifies through
 * WidgetUpdateManager using the bridge's context.
 */
package app.callbacks;

import kt.co.ktmmobile.utils.PreferenceHelper;
import kt.co.ktmmobile.utils.WidgetUpdateManager;

/**
 * 3: 로그아웃 (저장된 토큰과 로그인 상태를 지우고 위젯에 알림)
 */
public final class LogoutTask implements Runnable {
    public final int type;
    public final JsBridge bridge;

    public LogoutTask(int type, JsBridge bridge) {
        this.type = type;
        this.bridge = bridge;
    }

    @Override
    public void run() {
        // Empty strings and false flags are written before the broadcast, so any widget redraw it
        // causes reads the cleared values.
        PreferenceHelper.putString("pref_login_token", "");
        PreferenceHelper.putString("pref_auto_limit_date", "");
        PreferenceHelper.putString("pref_widget_data", "");
        PreferenceHelper.putFlag("pref_is_login", false);
        PreferenceHelper.putFlag("pref_is_auto_login", false);
        WidgetUpdateManager.sendCompletedBroadcast(bridge.context);
    }
}
