/*
 * Coordinates home-screen widget refreshes. It posts the data request, schedules the next
 * automatic refresh through WorkManager, and starts the foreground service that performs an
 * update. Results go back as ACTION_APPWIDGET_UPDATE broadcasts. Timing comes from values stored
 * through PreferenceHelper. The FLAG_KEY_COMPLETED_DATA extra is 1001 for data and 2002 for plain
 * completion, so the receiver can tell them apart.
 */
package kt.co.ktmmobile.utils;

import android.Manifest;
import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.text.TextUtils;

import androidx.work.BackoffPolicy;
import androidx.work.Constraints;
import androidx.work.Data;
import androidx.work.NetworkType;
import androidx.work.OneTimeWorkRequest;
import androidx.work.WorkManager;

import com.gun0912.tedpermission.normal.TedPermission;

import java.util.concurrent.TimeUnit;

import kt.co.ktmmobile.network.RequestApi;
import kt.co.ktmmobile.widget.AutoUpdateWorker;
import kt.co.ktmmobile.widget.ForegroundService;
import kt.co.ktmmobile.widget.ForegroundServiceCompat;

public abstract class WidgetUpdateManager
{
    /**
     * Requests the widget data and hands the result to {@link WidgetDataResponseListener}.
     *
     * @param context
     * @param msisdn token sent with the request
     * @param isStopServiceOnDone whether the foreground service is stopped once the request finishes
     */
    public static void fetchWidgetData(Context context, String msisdn, boolean isStopServiceOnDone)
    {
        RequestApi requestApi = new RequestApi(m0.StringHelper.convert("aHR0cHM6Ly93aWRnZXQua3RtbW9iaWxlLmNvbS8=") + "m/get/appWidgetDataAjax.do");
        requestApi.addParameter("token", msisdn);
        // The listener decides on completion whether to stop ForegroundService, following
        // isStopServiceOnDone.
        requestApi.requestPost(new WidgetDataResponseListener(context, isStopServiceOnDone));
    }

    /**
     * @return true if any of the widget sizes is enabled
     */
    public static boolean isWidgetEnabled()
    {
        // Each widget size has its own flag, and only the exact string Y counts, so an unset key,
        // read as an empty string, means disabled.
        boolean enabledWidget = "Y".equals(PreferenceHelper.getString("pref_enabled_3x1_widget")) || "Y".equals(PreferenceHelper.getString("pref_enabled_2x1_widget")) || "Y".equals(PreferenceHelper.getString("pref_enabled_1x1_widget"));
        return enabledWidget;
    }

    public static void scheduleUpdate(Context context)
    {
        WorkManager workManager = WorkManager.getInstance(context);
        final String WORK_TAG = AppWidgetManager.ACTION_APPWIDGET_UPDATE;

        // Cancelling by tag first means repeated calls replace the pending refresh instead of
        // stacking more.
        workManager.cancelAllWorkByTag(WORK_TAG);

        Constraints constraints = new Constraints.Builder().setRequiredNetworkType(NetworkType.CONNECTED).build();

        Data inputData = new Data.Builder().putString("flag_worker", WORK_TAG).build();

        OneTimeWorkRequest.Builder builder = new OneTimeWorkRequest.Builder(AutoUpdateWorker.class).addTag(WORK_TAG);

        String updatePeriodStr = PreferenceHelper.getString("pref_widget_update_period");
        String minDurationStr = PreferenceHelper.getString("pref_widget_min_period");

        // delays in seconds: 3600 by default, never below the minimum period (at least 600)
        int duration = 3600;
        int minDuration = 600;

        try
        {
            if (!TextUtils.isEmpty(minDurationStr))
            {
                // A stored minimum below 600 is raised to 600. A non-numeric value keeps 600
                // because the parse exception is ignored.
                minDuration = Integer.parseInt(minDurationStr);

                if (minDuration < 600)
                {
                    minDuration = 600;
                }
            }
        } catch (Exception e)
        {
        }

        try
        {
            if (!TextUtils.isEmpty(updatePeriodStr))
            {
                // Worked: period 300 with minimum 900 gives 900, and period 7200 gives 7200. An
                // empty or unparsable period leaves 3600 without the clamp, so minimum 7200 still
                // yields 3600.
                duration = Integer.parseInt(updatePeriodStr);

                if (duration < minDuration)
                {
                    duration = minDuration;
                }
            }
        } catch (Exception e)
        {
        }

        // The delay counts from enqueue. A retried worker waits 30 seconds, growing linearly with
        // attempts, and the work only runs while a network is connected.
        builder.setInitialDelay(duration, TimeUnit.SECONDS).setBackoffCriteria(BackoffPolicy.LINEAR, 30000L, TimeUnit.MILLISECONDS).setConstraints(constraints).setInputData(inputData);

        OneTimeWorkRequest onTimeWorkRequest = builder.build();
        // A one-time request runs once, so a later refresh needs another scheduleUpdate call.
        workManager.enqueue(onTimeWorkRequest);
    }

    public static void startForegroundUpdate(final Context context, String msisdn)
    {
        Intent i = new Intent(context, ForegroundService.class);
        i.setAction("kt.co.ktmmobile.receiver.WidgetForegService");
        // The token reaches the service as the pref_login_token extra.
        i.putExtra("pref_login_token", msisdn);

        try
        {
            // On Android 13 and later the start waits for POST_NOTIFICATIONS through
            // TedPermission. The type 1 listener starts the service only when the permission is
            // granted.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU)
            {
                ServiceStartPermissionListener permissionListener = new ServiceStartPermissionListener(context, i, 1);

                TedPermission.create().setPermissionListener(permissionListener).setPermissions(Manifest.permission.POST_NOTIFICATIONS).check();

                // Returns at once because the permission result arrives later, on the listener.
                return;
            } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O)
            {
                ForegroundServiceCompat.startForegroundService(context, i);
            } else
            {
                context.startService(i);
            }
        } catch (Exception e)
        {
            // If any start attempt throws, the update runs through AppUtils.startWidgetUpdate with
            // the same token.
            AppUtils.startWidgetUpdate(context, msisdn);
        }
    }

    public static void sendCompletedBroadcast(Context context)
    {
        Intent intent = new Intent();
        intent.setAction(AppWidgetManager.ACTION_APPWIDGET_UPDATE);

        intent.putExtra("FLAG_KEY_COMPLETED_DATA", 2002);
        context.sendBroadcast(intent);
    }

    /**
     * widgetData is a JSON array string, or empty on failure. error holds a code or message text.
     * minDuration carries the server's minimum call period and is empty on failures.
     */
    public static void sendWidgetDataBroadcast(Context context, String widgetData, String lastUpdate, String error, String minDuration)
    {
        Intent intent = new Intent();
        intent.setAction(AppWidgetManager.ACTION_APPWIDGET_UPDATE);

        intent.putExtra("FLAG_KEY_COMPLETED_DATA", 1001);
        intent.putExtra("pref_widget_data", widgetData);
        intent.putExtra("pref_widget_last_update", lastUpdate);
        intent.putExtra("pref_widget_error_msg", error);
        intent.putExtra("pref_widget_min_period", minDuration);

        context.sendBroadcast(intent);
    }
}
