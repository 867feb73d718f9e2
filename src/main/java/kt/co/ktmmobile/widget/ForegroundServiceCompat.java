/*
 * Wraps SDK 26 calls for the widget: starting a foreground service, and creating a low-importance
 * notification channel and making it silent.
 */
package kt.co.ktmmobile.widget;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

/**
 * 위젯 포그라운드 서비스 시작과 알림 채널 (SDK 26 이상)
 */
public abstract class ForegroundServiceCompat {
    public static void startForegroundService(Context context, Intent intent) {
        // The started service has to call startForeground shortly after it starts, or the system
        // stops the app with an error.
        context.startForegroundService(intent);
    }

    public static NotificationChannel createWidgetChannel() {
        // IMPORTANCE_LOW shows the notification without sound.
        return new NotificationChannel("ktmmobile_widget_channel", "위젯 업데이트", NotificationManager.IMPORTANCE_LOW);
    }

    // 소리, 진동 없는 채널
    public static void setSilent(NotificationChannel channel) {
        // Channel settings only take effect if they are applied before the channel is created with
        // NotificationManager.
        channel.setSound(null, null);
        channel.enableVibration(false);
        channel.setVibrationPattern(new long[]{0L});
        channel.setShowBadge(false);
    }
}
