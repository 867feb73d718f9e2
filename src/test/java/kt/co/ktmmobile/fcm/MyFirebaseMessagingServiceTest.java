/*
 * Tests MyFirebaseMessagingService. The receive helper builds a data message with title, body,
 * sno, link and an optional image. It hands the message to a newly set-up service and reads back
 * the notification posted under the id parsed from sno. The tests check the tap intent for a web
 * link and for an app-relative link, and that an image URI ends up as the notification's picture.
 * They also check that a new push token reaches the StandInServer only after a login token is
 * stored.
 */
package kt.co.ktmmobile.fcm;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;

import com.google.firebase.messaging.RemoteMessage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.FileOutputStream;

import kt.co.ktmmobile.AppTestBase;
import kt.co.ktmmobile.utils.PreferenceHelper;
import kt.co.ktmmobile.view.IntroActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MyFirebaseMessagingServiceTest extends AppTestBase {

    private Notification receive(String sno, String link, String image) {
        RemoteMessage.Builder message = new RemoteMessage.Builder("app@fcm").addData("title", "알림")
                .addData("body", "내용").addData("sno", sno).addData("link", link);
        if (image != null) {
            message.addData("image", image);
        }
        Robolectric.setupService(MyFirebaseMessagingService.class).onMessageReceived(message.build());
        // The lookup uses Integer.parseInt(sno), so sno must be numeric, and the test expects the
        // service to post under that same id.
        return shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(Integer.parseInt(sno));
    }

    @Test
    public void messagesPostNotificationsWithWebLinkOrLandingPage() {
        PendingIntent webIntent = receive("7", "https://www.example.com/event", null).contentIntent;
        // The tap intent is expected to be immutable as well as pointing at the link.
        assertTrue((shadowOf(webIntent).getFlags() & PendingIntent.FLAG_IMMUTABLE) != 0);
        Intent web = shadowOf(webIntent).getSavedIntent();
        assertEquals(Intent.ACTION_VIEW, web.getAction());
        assertEquals("https://www.example.com/event", web.getDataString());

        // A link without a scheme, such as "m/event.do", is expected to open IntroActivity with
        // the link in the landing_page extra instead of a browser.
        Intent landing = shadowOf(receive("8", "m/event.do", null).contentIntent).getSavedIntent();
        assertEquals(IntroActivity.class.getName(), landing.getComponent().getClassName());
        assertEquals("m/event.do", landing.getStringExtra("landing_page"));
    }

    @Test
    public void messageWithImageShowsItsPicture() throws Exception {
        File image = new File(app.getCacheDir(), "push.png");
        try (FileOutputStream out = new FileOutputStream(image)) {
            // Writes a real 8x8 PNG to the cache dir, so the service has a file it can decode from
            // the file: URI.
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        receive("9", "m/event.do", image.toURI().toString());
        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // Both waits poll because the picture may be attached after the first post. The second
        // wait keeps reading id 9 until that notification carries EXTRA_PICTURE.
        waitFor(() -> shadowOf(manager).getNotification(9) != null);
        waitFor(() -> shadowOf(manager).getNotification(9).extras.get(Notification.EXTRA_PICTURE) != null);
    }

    @Test
    public void newTokenReachesServerOnlyWhenLoggedIn() throws Exception {
        MyFirebaseMessagingService service = Robolectric.setupService(MyFirebaseMessagingService.class);
        service.onNewToken("token-a");
        // There is no event to wait on when nothing is sent, so a fixed sleep gives a stray upload
        // time to arrive before the test asserts that the map is empty.
        Thread.sleep(300);
        assertTrue(server.pushTokens.isEmpty());

        PreferenceHelper.putString("pref_login_token", "demo-token");
        service.onNewToken("token-b");
        waitFor(() -> !server.pushTokens.isEmpty());
        // The server keys tokens by device id, so this device's entry must hold the latest token,
        // token-b. pref_uuid is expected to be set as part of the send.
        assertEquals("token-b", server.pushTokens.get(kt.co.ktmmobile.utils.CommonUtils.getDeviceId()));
        assertNotNull(PreferenceHelper.getString("pref_uuid"));
    }
}
