/*
 * Runs as WorkManager background work that refreshes widget data. It acts only when its input flag
 * is the app-widget update action, the user is logged in and a widget is enabled. It reads the
 * login token from preferences when the worker is built.
 */
package kt.co.ktmmobile.widget;

import android.appwidget.AppWidgetManager;
import android.content.Context;

import androidx.annotation.NonNull;
import androidx.work.Worker;
import androidx.work.WorkerParameters;

import kt.co.ktmmobile.utils.PreferenceHelper;
import kt.co.ktmmobile.utils.WidgetUpdateManager;

public class AutoUpdateWorker extends Worker {

    public final Context appContext;
    public final String loginToken;

    public AutoUpdateWorker( @NonNull Context context, @NonNull WorkerParameters params) {
        super(context, params);
        appContext = context;
        // The token is read once here, so a token that changes afterwards is not used by this run.
        loginToken = PreferenceHelper.getString("pref_login_token");
    }

    @NonNull
    @Override
    public final Result doWork() {

        String action = getInputData().getString("flag_worker");

        // Any other action, including a missing one, ends at once. Every path returns success, so
        // WorkManager does not retry this work.
        if (!AppWidgetManager.ACTION_APPWIDGET_UPDATE.equalsIgnoreCase(action)) {
            return Result.success();
        }

        if (!PreferenceHelper.getFlag("pref_is_login")) {
            return Result.success();
        }

        if (WidgetUpdateManager.isWidgetEnabled()) {
            WidgetUpdateManager.fetchWidgetData(appContext, loginToken, false);
        }

        return Result.success();
    }
}
