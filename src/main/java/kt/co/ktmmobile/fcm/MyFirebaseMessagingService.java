/*
 * Receives Firebase Cloud Messaging callbacks for the app. On a token refresh, the new token and
 * device details are posted to the push-info endpoint through RequestApi, but only when
 * StringHelper.getToken returns a non-empty value. No listener is given, so the reply is ignored.
 * Data messages are unpacked into title, body, sno, link and image and passed to showNotification.
 * That method builds the tap intent, makes sure the channel exists, sets the launcher badge, and
 * either posts a text notification or hands the builder to an image loader.
 */
package kt.co.ktmmobile.fcm;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;

import androidx.core.app.NotificationCompat;

import com.bumptech.glide.Glide;
import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import java.util.Objects;

import kt.co.ktmmobile.Ktmmobile;
import kt.co.ktmmobile.R;
import kt.co.ktmmobile.network.RequestApi;
import kt.co.ktmmobile.utils.AppUtils;
import kt.co.ktmmobile.utils.CommonUtils;
import kt.co.ktmmobile.utils.PreferenceHelper;
import kt.co.ktmmobile.view.IntroActivity;

import helper.StringHelper;

import notification.NotificationImageTarget;

import me.leolin.shortcutbadger.ShortcutBadgeException;
import me.leolin.shortcutbadger.ShortcutBadger;

public class MyFirebaseMessagingService extends FirebaseMessagingService {

    @Override
    public void onNewToken(final String token) {
        // Runs on each token refresh; the server is told only when the check below finds a
        // non-empty value.
        AppUtils.log("Refreshed token: " + token);
        // Send the FCM registration token to the app server.
        if(!TextUtils.isEmpty(StringHelper.getToken(""))) {
            //로그인시
            // 기기(단말 OS, 버전, 단말ID) 정보
            String uuid = CommonUtils.getDeviceId();
            // udid carries the FCM token itself, while uuid carries the device id.
            String udid = token;
            String sendYn = PreferenceHelper.getString("pref_push_yn");

            // With no saved push preference, the server is told that push is on.
            if (TextUtils.isEmpty(sendYn)) {
                sendYn = "Y";
            }

            // os is the fixed value "A", and appNm is the device model name, not an app name.
            String os = "A";
            String appOsVer = Build.VERSION.RELEASE;
            String appNm = Build.MODEL;

            RequestApi requestApi = new RequestApi(Ktmmobile.withPrefix("m/set/appPushInfoAjax.do"));
            requestApi.addParameter("uuid", uuid);
            requestApi.addParameter("udid", udid);
            requestApi.addParameter("sendYn", sendYn);
            requestApi.addParameter("os", os);
            requestApi.addParameter("appOsVer", appOsVer);
            requestApi.addParameter("appNm", appNm);

            // With a null listener, BaseApi skips every callback, so a failed registration is
            // neither reported nor retried here.
            requestApi.requestPost(null);
        }
    }

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        //푸시 데이터 탑재한 경우
        if (remoteMessage.getData().size() > 0) {
            // Only the data map is read, and an empty data map shows nothing; missing keys come
            // back as null and are handled inside showNotification.
            AppUtils.log("Message data payload: " + remoteMessage.getData());

            // Anything thrown while reading the payload or building and posting the notification
            // is caught and dropped here, so the message simply shows nothing.
            try {
                //message 필드를 받은 경우
                String title = remoteMessage.getData().get("title");
                String message = remoteMessage.getData().get("body");

                String sno = remoteMessage.getData().get("sno");
                String actionDest = remoteMessage.getData().get("link");
                String image = remoteMessage.getData().get("image");

                showNotification(sno, actionDest, title, message, image);
            } catch (Exception e) {
            }
        }
    }

    @Override
    public void onMessageSent(String msgId) {
        super.onMessageSent(msgId);
        AppUtils.log("onMessageSent  " + msgId);
    }

    @Override
    public void onSendError(String msgId, Exception exception) {
        super.onSendError(msgId, exception);
        AppUtils.log("onSendError  " + msgId + ":" + exception.getLocalizedMessage());
    }

    /**
     * Builds and shows one notification; sno serves as both the notification id and the pending
     * intent request code, so a repeated sno replaces the earlier notification and its intent.
     */
    public final void showNotification(String sno, String link, String title, String message, String image) {


        // Falls back to id 1 when sno is null or not an integer: sno "42" gives id 42, but sno
        // "abc" gives 1, so all such messages share one slot and replace each other.
        int notificationId = 1;
        try {
            notificationId = Integer.parseInt(sno);
        } catch (Exception e) {}

        Intent intent;
        // A link beginning with http (https included) opens through ACTION_VIEW; any other value,
        // null included, opens IntroActivity and passes the link on as landing_page.
        if(!TextUtils.isEmpty(link) && link.startsWith("http")) {
            intent = new Intent(Intent.ACTION_VIEW);
            intent.setData(Uri.parse(link));
        } else {
            intent = new Intent(this, IntroActivity.class);
            // CLEAR_TOP with SINGLE_TOP reuses a running IntroActivity instead of stacking a new
            // one, and NEW_TASK is needed because a service, not an activity, starts it.
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);
            intent.putExtra("landing_page", link);
            intent.putExtra("", sno);
        }
        // Android 12 and later require an explicit mutability flag, so there the intent is
        // immutable; below that, UPDATE_CURRENT lets a reused request code refresh the extras.
        PendingIntent pendingIntent = PendingIntent.getActivity(this, notificationId /* Request code */,
                intent, Build.VERSION.SDK_INT >= Build.VERSION_CODES.S ? PendingIntent.FLAG_IMMUTABLE : PendingIntent.FLAG_UPDATE_CURRENT);

        String channelId = getString(R.string.default_notification_channel_id);
        Uri defaultSoundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
        NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(this, channelId)
                .setSmallIcon(R.drawable.ic_noti)
                .setContentTitle(title)
                .setContentText(message)
                .setAutoCancel(true)
                .setPriority(NotificationCompat.PRIORITY_HIGH)
                .setDefaults(NotificationCompat.DEFAULT_VIBRATE)
                .setSound(defaultSoundUri)
                .setContentIntent(pendingIntent);

        NotificationManager notificationManager =
                (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

        // Since android Oreo notification channel is needed.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Oreo and later need a channel; creating one with an existing id keeps the existing
            // channel, so repeating this for every message is harmless.
            notificationBuilder.setNumber(1);
            notificationBuilder.setBadgeIconType(NotificationCompat.BADGE_ICON_SMALL);
            notificationBuilder.setChannelId(channelId);

            NotificationChannel channel = new NotificationChannel(channelId,
                    "Channel human readable title",
                    NotificationManager.IMPORTANCE_HIGH);
            channel.enableVibration(true);
            notificationManager.createNotificationChannel(channel);
        }
        try {
            // The launcher badge is set to 1 every time, not incremented; when a launcher cannot
            // apply it, the failure is logged only if debug logging is enabled for the tag.
            ShortcutBadger.applyCountOrThrow(this, 1);
        } catch (ShortcutBadgeException e) {
            if (Log.isLoggable("ShortcutBadger", Log.DEBUG)) {
                Log.d("ShortcutBadger", "Unable to execute badge", e);
            }
        }

        // With an image URL, Glide loads the bitmap into NotificationImageTarget along with the
        // builder, manager and id, and this branch never calls notify itself; without one, the
        // full message is shown expanded with the launcher icon as the large icon.
        if(!TextUtils.isEmpty(image)) {
            Glide.with(getApplicationContext()).asBitmap().load(image).into(new NotificationImageTarget(this, notificationBuilder, notificationManager, notificationId));
        } else {
            notificationBuilder.setStyle(new NotificationCompat.BigTextStyle()
                    .bigText(message));

            notificationBuilder.setLargeIcon(BitmapFactory.decodeResource(getResources(),
                    R.drawable.ic_launcher));
            notificationManager.notify(notificationId, notificationBuilder.build());
        }
    }
}
