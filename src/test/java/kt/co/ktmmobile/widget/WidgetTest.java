/*
 * Exercises the home-screen widgets end to end under Robolectric against the server field of
 * AppTestBase. A fetch can be started by saving a login token, by WidgetUpdateManager, by the
 * scheduled worker, by the foreground service or by the alarm receiver. Each fetch stores its
 * answer in PreferenceHelper: the widget items, the last-update text, the error message and the
 * minimum period. draw then renders a provider from those stored values alone. Because the fetch
 * finishes after the starting call returns, each test waits on a preference before asserting, and
 * the order is always trigger, wait, draw.
 */
package kt.co.ktmmobile.widget;

import android.appwidget.AppWidgetManager;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.RemoteViews;
import android.widget.TextView;

import androidx.work.Data;
import androidx.work.ListenableWorker;
import androidx.work.WorkerParameters;
import androidx.work.impl.WorkManagerImpl;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ServiceController;

import java.util.Collections;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.Executors;

import app.callbacks.JsBridge;
import kt.co.ktmmobile.AppTestBase;
import kt.co.ktmmobile.R;
import kt.co.ktmmobile.utils.PreferenceHelper;
import kt.co.ktmmobile.utils.WidgetUpdateManager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class WidgetTest extends AppTestBase {

    /** What the provider draws from the stored data, as the home screen would show it. */
    private View draw(BaseWidgetProvider provider) {
        // createRemoteViews builds the layout and applyViews fills it from the preferences.
        // apply(app, null) inflates it into a real View so that text and drawables can be read;
        // null means no parent.
        RemoteViews views = provider.createRemoteViews(app);
        provider.applyViews(app, views);
        return views.apply(app, null);
    }

    private static String text(View widget, int id) {
        // The id must name a TextView in the drawn layout; otherwise the cast or the lookup fails
        // the test.
        return ((TextView) widget.findViewById(id)).getText().toString();
    }

    private void waitForWidgetAnswer() throws InterruptedException {
        // The last-update text is written even for a server error answer (see the "0001" case), so
        // this returns for either kind of reply.
        waitFor(() -> !PreferenceHelper.getString("pref_widget_last_update").isEmpty());
    }

    @Test
    public void enablingAndDisablingEachWidgetSetsItsFlag() {
        BaseWidgetProvider[] providers = {new Widget1x1Provider(), new Widget2x1Provider(), new Widget3x1Provider()};
        String[] keys = {"pref_enabled_1x1_widget", "pref_enabled_2x1_widget", "pref_enabled_3x1_widget"};
        // Each provider keeps its own flag: enabling stores "Y" and disabling leaves it empty.
        for (int i = 0; i < 3; i++) {
            providers[i].onReceive(app, new Intent(AppWidgetManager.ACTION_APPWIDGET_ENABLED));
            assertEquals("Y", PreferenceHelper.getString(keys[i]));
            providers[i].onReceive(app, new Intent(AppWidgetManager.ACTION_APPWIDGET_DISABLED));
            assertEquals("", PreferenceHelper.getString(keys[i]));
        }
    }

    @Test
    public void loginFetchesTheDataAndAllWidgetsDrawIt() throws Exception {
        // With nothing fetched yet, the data text is "-" but the bar chart still has a drawable.
        View empty = draw(new Widget2x1Provider());
        assertEquals("-", text(empty, R.id.tv_data));
        assertNotNull(((ImageView) empty.findViewById(R.id.iv_barchart_data)).getDrawable());
        PreferenceHelper.putString("pref_enabled_2x1_widget", "Y");

        // Saving a token is enough to start a fetch; the test only waits afterwards.
        JsBridge.saveLoginToken(new JsBridge(app, null), "demo-token", "3600");
        waitForWidgetAnswer();
        View small = draw(new Widget1x1Provider());
        View bar = draw(new Widget2x1Provider());
        View pie = draw(new Widget3x1Provider());
        // From the demo-token line (10240 MB total, 4096 MB used): 6144 MB remain, and 6144 / 1024
        // = 6.0GB.
        assertEquals("6.0GB", text(small, R.id.tv_data));
        // Calls: 300 - 75 = 225 minutes. Messages: 300 - 30 = 270.
        assertEquals("225분", text(bar, R.id.tv_phone));
        assertEquals("270건", text(pie, R.id.tv_msg));
        // The title shown is "SMS", not the server's WIDGET_TITLE for that item.
        assertEquals("SMS", text(pie, R.id.tv_msg_title));
        assertEquals(PreferenceHelper.getString("pref_widget_last_update"), text(pie, R.id.tv_refresh));
        assertTrue(((ImageView) pie.findViewById(R.id.iv_piechart_data)).getDrawable() instanceof BitmapDrawable);
        // The server sends three items, one per WIDGET_SORT, and all three are stored.
        assertEquals(3, PreferenceHelper.getWidgetData().size());
        // The server's MINWDGTCALL value is saved as the minimum period.
        assertEquals("900", PreferenceHelper.getString("pref_widget_min_period"));
    }

    @Test
    public void refreshClickOpensTheAppWhenLoggedOutAndLoadingEndsOnEveryWidget() {
        // No token is stored in this test, so a refresh click opens IntroActivity instead of
        // fetching.
        new Widget3x1Provider().onReceive(app, new Intent(app, Widget3x1Provider.class).setAction(BaseWidgetProvider.ACTION_REFRESH));
        assertEquals(kt.co.ktmmobile.view.IntroActivity.class.getName(),
                shadowOf(app).getNextStartedActivity().getComponent().getClassName());

        PreferenceHelper.putString("pref_widget_last_update", "2025.06.02 08:30");
        // Idling the main looper delivers the broadcast to the receivers registered for the update
        // action.
        app.sendBroadcast(new Intent(AppWidgetManager.ACTION_APPWIDGET_UPDATE).putExtra("FLAG_KEY_COMPLETED_DATA", 0));
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(BaseWidgetProvider.loading);
        List<BroadcastReceiver> placed = shadowOf(app).getReceiversForIntent(new Intent(AppWidgetManager.ACTION_APPWIDGET_UPDATE));
        // loading is static while refreshLabel belongs to each receiver, so all three instances
        // are checked one by one.
        assertEquals(3, placed.size());
        for (BroadcastReceiver widget : placed) {
            assertEquals("...", ((BaseWidgetProvider) widget).refreshLabel);
        }
        // Advancing the main looper clock by LOADING_TIMEOUT ends loading, and each label goes
        // back to the stored last-update text.
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(BaseWidgetProvider.LOADING_TIMEOUT));
        assertFalse(BaseWidgetProvider.loading);
        for (BroadcastReceiver widget : placed) {
            assertEquals("2025.06.02 08:30", ((BaseWidgetProvider) widget).refreshLabel);
        }
    }

    @Test
    public void serverErrorAndUnreachableServerReachTheWidgets() throws Exception {
        // This token has no line on the server, so the reply carries RESULT_CD "0001", which is
        // stored as the error.
        WidgetUpdateManager.fetchWidgetData(app, "unknown-token", false);
        waitForWidgetAnswer();
        assertEquals("0001", PreferenceHelper.getString("pref_widget_error_msg"));
        View bar = draw(new Widget2x1Provider());
        assertEquals(app.getString(R.string.widget_fail_msg), text(bar, R.id.tv_refresh));
        assertEquals("-", text(bar, R.id.tv_data));

        // With the server stopped, the stored error becomes the widget_fail_msg text itself.
        server.stop();
        PreferenceHelper.putString("pref_widget_error_msg", "");
        WidgetUpdateManager.fetchWidgetData(app, "demo-token", false);
        // The test waits on the error text here, not on the last update, because the last update
        // is already set by the earlier answer.
        waitFor(() -> app.getString(R.string.widget_fail_msg).equals(PreferenceHelper.getString("pref_widget_error_msg")));
    }

    @Test
    public void scheduledWorkFetchesOnlyWhenLoggedInAndNeverUnderTheMinimum() throws Exception {
        PreferenceHelper.putString("pref_widget_update_period", "60");
        PreferenceHelper.putString("pref_widget_min_period", "900");
        // A period of 60 s is below the 900 s minimum, so the enqueued work waits 900 s, that is
        // 900000 ms.
        WidgetUpdateManager.scheduleUpdate(app);
        // This tag string is the value of ACTION_APPWIDGET_UPDATE.
        String id = androidx.work.WorkManager.getInstance(app)
                .getWorkInfosByTag("android.appwidget.action.APPWIDGET_UPDATE").get().get(0).getId().toString();
        assertEquals(900000L, (long) Executors.newSingleThreadExecutor().submit(() ->
                WorkManagerImpl.getInstance(app).getWorkDatabase().workSpecDao().getWorkSpec(id).initialDelay).get());

        PreferenceHelper.putString("pref_enabled_1x1_widget", "Y");
        PreferenceHelper.putString("pref_login_token", "demo-token");
        Data input = new Data.Builder().putString("flag_worker", AppWidgetManager.ACTION_APPWIDGET_UPDATE).build();
        // Parameters are built by hand so that doWork runs on the test thread without WorkManager
        // scheduling it.
        WorkerParameters params = new WorkerParameters(UUID.randomUUID(), input, Collections.emptyList(),
                new WorkerParameters.RuntimeExtras(), 1, 0, Executors.newSingleThreadExecutor(), null, null, null, null);
        // With a token and an enabled widget but no login flag, the work still succeeds yet
        // fetches nothing.
        assertEquals(ListenableWorker.Result.success(), new AutoUpdateWorker(app, params).doWork());
        // The pause and the looper idle give any stray fetch time to land before its absence is
        // asserted.
        Thread.sleep(300);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("", PreferenceHelper.getString("pref_widget_last_update"));

        // Only after the login flag is set does the same work fetch the three items.
        PreferenceHelper.putFlag("pref_is_login", true);
        new AutoUpdateWorker(app, params).doWork();
        waitForWidgetAnswer();
        assertEquals(3, PreferenceHelper.getWidgetData().size());
    }

    @Test
    public void foregroundServiceFetchesAndStops() throws Exception {
        Intent start = new Intent(app, ForegroundService.class).putExtra("pref_login_token", "demo-token");
        ServiceController<ForegroundService> service = Robolectric.buildService(ForegroundService.class, start).create();
        service.startCommand(0, 1);
        // The service must post a foreground notification once it handles the start.
        assertNotNull(shadowOf(service.get()).getLastForegroundNotification());
        waitForWidgetAnswer();
        // After storing the answer the service stops itself, which Robolectric records as a
        // stopped service.
        waitFor(() -> shadowOf(app).getNextStoppedService() != null);
        assertEquals(3, PreferenceHelper.getWidgetData().size());
    }

    @Test
    public void alarmFetchesWithTokenAndSendsDefaultWithout() throws Exception {
        new AlarmReceiver().onReceive(app, new Intent());
        Intent broadcast = shadowOf(app).getBroadcastIntents().get(0);
        // Without a token the receiver fetches nothing and broadcasts 1001 with "DEFAULT" as the
        // error.
        assertEquals(1001, broadcast.getIntExtra("FLAG_KEY_COMPLETED_DATA", -1));
        assertEquals("DEFAULT", broadcast.getStringExtra("pref_widget_error_msg"));

        new AlarmReceiver().onReceive(app, new Intent().putExtra("pref_login_token", "demo-token"));
        waitFor(() -> PreferenceHelper.getWidgetData() != null);
        // A successful fetch with the token leaves the error message empty.
        assertEquals("", PreferenceHelper.getString("pref_widget_error_msg"));
    }
}
