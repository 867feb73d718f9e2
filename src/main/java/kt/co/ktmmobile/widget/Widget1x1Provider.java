/*
 * Provides the 1x1 home-screen widget that shows the remaining amounts for data, calls and
 * messages. It records whether the widget is enabled in the "pref_enabled_1x1_widget" preference.
 * refreshWidget and onUpdate both build views from the widget_1x1 layout and pass them to the
 * inherited applyViews before pushing them to the widget.
 */
package kt.co.ktmmobile.widget;

import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.widget.RemoteViews;

import kt.co.ktmmobile.R;
import kt.co.ktmmobile.model.http.WidgetResponse;
import kt.co.ktmmobile.utils.PreferenceHelper;

public class Widget1x1Provider extends BaseWidgetProvider {


    @Override
    public final ComponentName getComponentName(Context context) {
        // Identifies this provider so the base class can address every instance of it.
        return new ComponentName(context, Widget1x1Provider.class);
    }

    @Override
    public final RemoteViews createRemoteViews(Context context) {
        return new RemoteViews(context.getPackageName(), R.layout.widget_1x1);
    }

    @Override
    public final void refreshWidget(Context context) {
        AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(context);
        RemoteViews remoteViews = new RemoteViews(context.getPackageName(), R.layout.widget_1x1);
        // Updating by component name refreshes every placed instance of this widget at once.
        ComponentName widgetComponent = new ComponentName(context, Widget1x1Provider.class);

        applyViews(context, remoteViews);
        appWidgetManager.updateAppWidget(widgetComponent, remoteViews);
    }

    @Override
    public final void onReceive(Context context, Intent intent) {

        if (AppWidgetManager.ACTION_APPWIDGET_ENABLED.equals(intent.getAction())) {
            // ENABLED arrives when the first instance is placed and DISABLED when the last one is
            // removed. An empty string marks the widget as off.
            PreferenceHelper.putString("pref_enabled_1x1_widget", "Y");
        } else if (AppWidgetManager.ACTION_APPWIDGET_DISABLED.equals(intent.getAction())) {
            PreferenceHelper.putString("pref_enabled_1x1_widget", "");
        }

        // Calling super last lets the framework dispatch onUpdate and the other callbacks after
        // the flag is written.
        super.onReceive(context, intent);
    }

    /**
     *
     * 위젯 업데이트
     */
    @Override
    public final void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
        super.onUpdate(context, appWidgetManager, appWidgetIds);

        // Each pass builds the same views and updates every id in the array, so the widgets end up
        // the same as after a single pass.
        for (int i = 0; i < appWidgetIds.length; i++) {
            RemoteViews packageView = new RemoteViews(context.getPackageName(), R.layout.widget_1x1);
            applyViews(context, packageView);
            appWidgetManager.updateAppWidget(appWidgetIds, packageView);
        }
    }

    @Override
    public final void updateViews(Context context, RemoteViews views) {
        // Exactly three entries are needed. Any other count, or none, leaves the views as the
        // layout defines them.
        if (widgetDataList == null || widgetDataList.size() != 3)
            return;

        for (WidgetResponse.WidgetData data : widgetDataList) {
            // The sort value picks the target: "1" fills the data field, "2" the phone field and
            // "3" the message field.
            if ("1".equals(data.sort)) {
                views.setTextViewText(R.id.tv_data, data.useRemain);
            }  else if ("2".equals(data.sort)) {
                views.setTextViewText(R.id.tv_phone, data.useRemain);
            } else if ("3".equals(data.sort)) {
                views.setTextViewText(R.id.tv_msg, data.useRemain);
            }
        }
    }
}
