/*
 * Base widget provider that handles refresh taps and flagged update broadcasts, saves results in
 * preferences and redraws through subclass hooks. A refresh tap without a saved login opens the
 * intro screen; with a login it marks loading, redraws and starts a foreground update. Update
 * broadcasts with flag 0 mark loading, while 1001 and 2002 clear it and go to handleUpdate.
 * applyViews builds the status label and click targets from preferences, then passes the views to
 * updateViews.
 */
package kt.co.ktmmobile.widget;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.widget.RemoteViews;

import java.util.List;

import app.callbacks.DialogRunnable;
import kt.co.ktmmobile.R;
import kt.co.ktmmobile.model.http.WidgetResponse;
import kt.co.ktmmobile.utils.PreferenceHelper;
import kt.co.ktmmobile.utils.WidgetUpdateManager;
import kt.co.ktmmobile.view.IntroActivity;

/**
 * 위젯 공통: 업데이트 브로드캐스트(FLAG_KEY_COMPLETED_DATA 0, 1001, 2002)와 새로고침 클릭을 받아 저장하고 다시 그린다.
 */
public abstract class BaseWidgetProvider extends AppWidgetProvider {
    public static final String ACTION_REFRESH = "kt.co.ktmmobile.widget.ACTION_REFRESH";
    // 조회 중 표시, 응답이 없으면 LOADING_TIMEOUT 뒤에 끝난다
    public static boolean loading = false;
    public static final long LOADING_TIMEOUT = 10000L;

    public List<WidgetResponse.WidgetData> widgetDataList;
    public String refreshLabel = "";

    public abstract ComponentName getComponentName(Context context);

    public abstract RemoteViews createRemoteViews(Context context);

    public abstract void refreshWidget(Context context);

    public abstract void updateViews(Context context, RemoteViews views);

    @Override
    public void onReceive(Context context, Intent intent) {
        // Calling super first lets AppWidgetProvider dispatch its own callbacks, such as onUpdate,
        // for the standard actions.
        super.onReceive(context, intent);
        // An intent without the extra yields -1, which matches none of the flag branches.
        int flag = intent.getIntExtra("FLAG_KEY_COMPLETED_DATA", -1);
        if (ACTION_REFRESH.equals(intent.getAction())) {
            String token = PreferenceHelper.getString("pref_login_token");
            // A refresh needs both a true pref_is_login and a non-empty token; if either is
            // missing, the app opens instead.
            if (!PreferenceHelper.getFlag("pref_is_login") || TextUtils.isEmpty(token)) {
                context.startActivity(appIntent(context));
                return;
            }
            // Loading is set and drawn before the update starts, so the label shows "..." while
            // the update runs.
            startLoading(context);
            WidgetUpdateManager.startForegroundUpdate(context, token);
        } else if (AppWidgetManager.ACTION_APPWIDGET_UPDATE.equals(intent.getAction())) {
            if (flag == 0) {
                startLoading(context);
            } else if (flag == 1001 || flag == 2002) {
                loading = false;
                handleUpdate(context, intent);
            }
        }
    }

    private void startLoading(Context context) {
        loading = true;
        refreshWidget(context);
        // Each call posts a new runnable on the main looper to run LOADING_TIMEOUT (10,000 ms)
        // later.
        new Handler(Looper.getMainLooper()).postDelayed(new DialogRunnable(this, context, 2, null), LOADING_TIMEOUT);
    }

    private static Intent appIntent(Context context) {
        // NEW_TASK is needed because this intent is started from a receiver context or a widget
        // pending intent, not from an activity.
        return new Intent(context, IntroActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    }

    // 1001 이면 받은 데이터, 갱신 일시, 오류, 최소 주기를 저장하고 다시 그림
    public void handleUpdate(Context context, Intent intent) {
        // Flag 2002 skips the saves and only redraws from the values already stored.
        if (intent.getIntExtra("FLAG_KEY_COMPLETED_DATA", -1) == 1001) {
            PreferenceHelper.putString("pref_widget_data", intent.getStringExtra("pref_widget_data"));
            PreferenceHelper.putString("pref_widget_last_update", intent.getStringExtra("pref_widget_last_update"));
            PreferenceHelper.putString("pref_widget_error_msg", intent.getStringExtra("pref_widget_error_msg"));
            String minPeriod = intent.getStringExtra("pref_widget_min_period");
            // An empty or missing min period keeps the previously stored value rather than
            // clearing it.
            if (!TextUtils.isEmpty(minPeriod)) {
                PreferenceHelper.putString("pref_widget_min_period", minPeriod);
            }
        }
        refreshWidget(context);
    }

    public void applyViews(Context context, RemoteViews views) {
        widgetDataList = PreferenceHelper.getWidgetData();
        String error = PreferenceHelper.getString("pref_widget_error_msg");
        // Label choice: "..." while loading; otherwise the last update time when no error is
        // stored. Error "DEFAULT" gives an empty label, "0001" gives the widget_fail_msg string,
        // and any other error text is shown as is.
        if (loading) {
            refreshLabel = "...";
        } else if (TextUtils.isEmpty(error)) {
            refreshLabel = PreferenceHelper.getString("pref_widget_last_update");
        } else {
            refreshLabel = "DEFAULT".equals(error) ? "" : "0001".equals(error) ? context.getString(R.string.widget_fail_msg) : error;
        }
        views.setTextViewText(R.id.tv_refresh, refreshLabel);

        // getClass() targets the concrete subclass, so the refresh broadcast comes back to the
        // provider type that drew the widget.
        Intent refresh = new Intent(context, getClass()).setAction(ACTION_REFRESH);
        // Request code 0 with FLAG_UPDATE_CURRENT reuses one pending intent per target and
        // refreshes its extras; FLAG_IMMUTABLE supplies the mutability flag that newer Android
        // versions require.
        views.setOnClickPendingIntent(R.id.tv_refresh,
                PendingIntent.getBroadcast(context, 0, refresh, PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT));
        views.setOnClickPendingIntent(R.id.widget_root,
                PendingIntent.getActivity(context, 0, appIntent(context), PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT));
        // Subclasses fill their own views last, after the shared label and click targets are set.
        updateViews(context, views);
    }
}
