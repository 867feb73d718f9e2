/*
 * Provides the 2x1 widget, which shows for data, calls and messages a remaining-amount label and a
 * horizontal bar drawn into a bitmap. It records its enabled state in "pref_enabled_2x1_widget".
 * refreshWidget and onUpdate send views built from widget_2x1 through the inherited applyViews.
 * updateViews fills the bars and text, or draws empty bars when the data list is not exactly three
 * entries.
 */
package kt.co.ktmmobile.widget;

import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.widget.RemoteViews;

import kt.co.ktmmobile.R;
import kt.co.ktmmobile.model.http.WidgetResponse;
import kt.co.ktmmobile.utils.PreferenceHelper;

public class Widget2x1Provider extends BaseWidgetProvider {

    @Override
    public final ComponentName getComponentName(Context context) {
        return new ComponentName(context, Widget2x1Provider.class);
    }

    @Override
    public final RemoteViews createRemoteViews(Context context) {
        return new RemoteViews(context.getPackageName(), R.layout.widget_2x1);
    }

    @Override
    public final void refreshWidget(Context context) {

        AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(context);
        RemoteViews remoteViews = new RemoteViews(context.getPackageName(), R.layout.widget_2x1);
        ComponentName widgetComponent = new ComponentName(context, Widget2x1Provider.class);

        applyViews(context, remoteViews);
        // Updating by component name refreshes every placed instance of this widget.
        appWidgetManager.updateAppWidget(widgetComponent, remoteViews);
    }

    

    @Override
    public final void onReceive(Context context, Intent intent) {

        if (AppWidgetManager.ACTION_APPWIDGET_ENABLED.equals(intent.getAction())) {
            // An empty string marks the widget as off once its last instance is removed.
            PreferenceHelper.putString("pref_enabled_2x1_widget", "Y");
        } else if (AppWidgetManager.ACTION_APPWIDGET_DISABLED.equals(intent.getAction())) {
            PreferenceHelper.putString("pref_enabled_2x1_widget", "");
        }

        super.onReceive(context, intent);
    }

    @Override
    public final void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
        super.onUpdate(context, appWidgetManager, appWidgetIds);

        // Each pass updates all the ids with identical views.
        for (int i = 0; i < appWidgetIds.length; i++) {
            RemoteViews packageView = new RemoteViews(context.getPackageName(), R.layout.widget_2x1);
            applyViews(context, packageView);
            appWidgetManager.updateAppWidget(appWidgetIds, packageView);
        }
    }

    @Override
    public final void updateViews(Context context, RemoteViews views) {
        // "100" means fully used, so drawBarChart draws only the grey track and the widget shows
        // empty bars.
        if (widgetDataList == null || widgetDataList.size() != 3) {
            // failed or default
            views.setImageViewBitmap(R.id.iv_barchart_data, drawBarChart(context, "100", Color.parseColor("#FF00C3BD")));
            views.setImageViewBitmap(R.id.iv_barchart_phone, drawBarChart(context, "100", Color.parseColor("#FF0573E8")));
            views.setImageViewBitmap(R.id.iv_barchart_msg, drawBarChart(context, "100", Color.parseColor("#FF018786")));
            return;
        }

        // The refresh label is set only when valid data is present.
        views.setTextViewText(R.id.tv_refresh, refreshLabel);

        for (WidgetResponse.WidgetData data : widgetDataList) {
            // Each sort gets a fixed colour: "1" for data, "2" for phone and "3" for messages.
            if ("1".equals(data.sort)) {
                int color = Color.parseColor("#FF00C3BD");
                views.setImageViewBitmap(R.id.iv_barchart_data, drawBarChart(context, data.usePercent, color));
                views.setTextViewText(R.id.tv_data, data.useRemain);
            }  else if ("2".equals(data.sort)) {
                int color = Color.parseColor("#FF0573E8");
                views.setImageViewBitmap(R.id.iv_barchart_phone, drawBarChart(context, data.usePercent, color));
                views.setTextViewText(R.id.tv_phone, data.useRemain);
            } else if ("3".equals(data.sort)) {
                int color = Color.parseColor("#FF018786");
                views.setImageViewBitmap(R.id.iv_barchart_msg, drawBarChart(context, data.usePercent, color));
                views.setTextViewText(R.id.tv_msg, data.useRemain);
            }
        }
    }

    /**
     * Draws a rounded bar whose coloured length is the remaining share, 100 minus the used
     * percent. The bar is a line with round caps whose stroke equals the height, so each cap
     * reaches out cornerRadius past the line's ends. userPercentStr must be a plain integer
     * string, or parseInt throws NumberFormatException.
     */
    public static Bitmap drawBarChart(Context context, String userPercentStr, int color) {
        int width = context.getResources().getDimensionPixelSize(R.dimen.widget_2x1_chart_w);
        int height = context.getResources().getDimensionPixelSize(R.dimen.widget_2x1_chart_h);
        int cornerRadius = height / 2;
        Bitmap bitmap = android.graphics.Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);

        canvas.drawColor(Color.WHITE);



        // 회색 전체 바
        Paint bgPaint = new Paint();
        bgPaint.setAntiAlias(true);
        bgPaint.setStrokeCap(Paint.Cap.ROUND); // 끝부분 둥글게
        bgPaint.setStrokeWidth(height); // 바 높이
        bgPaint.setStyle(Paint.Style.FILL);
        bgPaint.setColor(Color.parseColor("#FFEEEEEE"));
        // The track runs from cornerRadius to width minus cornerRadius, so its caps touch both
        // edges of the bitmap.
        canvas.drawLine(cornerRadius,cornerRadius,width-cornerRadius, cornerRadius, bgPaint);


        // 색상 바
        int userPercent = Integer.parseInt(userPercentStr);

        int remainPercent = 100 - userPercent;

        // 0% 아닌 경우에만 그림
        if (remainPercent > 0) {
            Paint remainPaint = new Paint();
            remainPaint.setAntiAlias(true);
            remainPaint.setStrokeCap(Paint.Cap.ROUND);
            remainPaint.setStrokeWidth(height);
            remainPaint.setStyle(Paint.Style.FILL);
            remainPaint.setColor(color);

            // For example, with width 200, height 20 and used "30", the remaining share is 70 and
            // remainWidth is 140. The line runs from 10 to 130, and its caps fill 0 to 140.
            int remainWidth = (remainPercent * width) / 100;
            canvas.drawLine(cornerRadius,cornerRadius, remainWidth-cornerRadius, cornerRadius, remainPaint);
        }
        return bitmap;
    }
}
