/*
 * Runs a foreground service whose ongoing notification opens IntroActivity at a landing page. The
 * notification is posted in onCreate. Each start command fetches widget data with the token from
 * its intent. onDestroy removes the notification by the same id that startForeground used.
 */
package kt.co.ktmmobile.widget;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.IBinder;

import androidx.core.app.NotificationCompat;

import kt.co.ktmmobile.R;
import kt.co.ktmmobile.utils.WidgetUpdateManager;
import kt.co.ktmmobile.view.IntroActivity;

public class ForegroundService extends Service {

    /**
     * Set to this service on each start and passed to the fetch as its Context.
     */
    public ForegroundService serviceInstance;

    @Override
    public final void onCreate() {
        super.onCreate();

        Intent notificationIntent = new Intent(this, IntroActivity.class);
        notificationIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        notificationIntent.putExtra("landing_page", "m/mypage/callView01.do");
        // From Android S on, a PendingIntent must state whether it is mutable. Older versions use
        // FLAG_UPDATE_CURRENT instead.
        int flag = Build.VERSION.SDK_INT >= Build.VERSION_CODES.S ? PendingIntent.FLAG_MUTABLE : PendingIntent.FLAG_UPDATE_CURRENT;

        PendingIntent pendingIntent =
                PendingIntent.getActivity(this, 0, notificationIntent, flag);

        // The channel id must match the channel that ForegroundServiceCompat creates below, or the
        // notification has no channel on Android O and later.
        NotificationCompat.Builder notification =
                new NotificationCompat.Builder(this, "ktmmobile_widget_channel")
                        .setOngoing(true)
                        .setSmallIcon(R.drawable.ic_noti)
                        .setVibrate(new long[]{0L, 0L})
                        .setContentText(this.getString(R.string.msg_widget_notification))
                        .setContentIntent(pendingIntent);

        // Notification channels exist only from Android O, so older versions skip creating one.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationManager notificationManager =
                    (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
            // 위젯 알림 채널 생성
            NotificationChannel notificationChannel = ForegroundServiceCompat.createWidgetChannel();
            ForegroundServiceCompat.setSilent(notificationChannel);
            notificationManager.createNotificationChannel(notificationChannel);
        }

        Notification notif = notification.build();
        // This id must stay equal to the one cancelled in onDestroy.
        startForeground(54322360, notif);
    }

    @Override
    public final void onDestroy() {

        NotificationManager notificationManager = (NotificationManager)getSystemService(Context.NOTIFICATION_SERVICE);
        notificationManager.cancel(54322360);
        super.onDestroy();
    }

    @Override
    public final int onStartCommand(Intent intent, int flags, int startId) {

        serviceInstance = this;

        // START_REDELIVER_INTENT below asks the system to restart the service with its last intent
        // if it is killed, so the token arrives again.
        String token = intent.getStringExtra("pref_login_token");

        WidgetUpdateManager.fetchWidgetData(serviceInstance, token, true);

        return START_REDELIVER_INTENT;
    }

    @Override
    public final IBinder onBind(Intent intent) {
        // Binding is not supported, and only started commands are handled.
        return null;
    }
}
