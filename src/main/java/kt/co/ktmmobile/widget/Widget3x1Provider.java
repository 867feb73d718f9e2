/*
 * Provides the 3x1 widget, which shows for data, calls and messages a title, a remaining-amount
 * label and a half-ring gauge drawn into a bitmap. It records its enabled state in
 * "pref_enabled_3x1_widget". refreshWidget and onUpdate send views built from widget_3x1 through
 * the inherited applyViews. updateViews fills the gauges, titles and amounts, or draws empty
 * gauges when the data list is not exactly three entries.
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
import android.graphics.Path;
import android.graphics.Point;
import android.graphics.RectF;
import android.widget.RemoteViews;

import kt.co.ktmmobile.R;
import kt.co.ktmmobile.model.http.WidgetResponse;
import kt.co.ktmmobile.utils.PreferenceHelper;

public class Widget3x1Provider extends BaseWidgetProvider {

    @Override
    public final ComponentName getComponentName(Context context) {
        return new ComponentName(context, Widget3x1Provider.class);
    }

    @Override
    public final RemoteViews createRemoteViews(Context context) {
        return new RemoteViews(context.getPackageName(), R.layout.widget_3x1);
    }

    @Override
    public final void refreshWidget(Context context) {

        AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(context);
        RemoteViews remoteViews = new RemoteViews(context.getPackageName(), R.layout.widget_3x1);
        ComponentName widgetComponent = new ComponentName(context, Widget3x1Provider.class);

        applyViews(context, remoteViews);
        // Updating by component name refreshes every placed instance of this widget.
        appWidgetManager.updateAppWidget(widgetComponent, remoteViews);

    }



    @Override
    public final void onReceive(Context context, Intent intent) {

        if (AppWidgetManager.ACTION_APPWIDGET_ENABLED.equals(intent.getAction())) {
            // An empty string marks the widget as off once its last instance is removed.
            PreferenceHelper.putString("pref_enabled_3x1_widget", "Y");
        } else if (AppWidgetManager.ACTION_APPWIDGET_DISABLED.equals(intent.getAction())) {
            PreferenceHelper.putString("pref_enabled_3x1_widget", "");
        }

        super.onReceive(context, intent);

    }

    @Override
    public final void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
        super.onUpdate(context, appWidgetManager, appWidgetIds);

        // Each pass updates all the ids with identical views.
        for (int i = 0; i < appWidgetIds.length; i++) {
            RemoteViews packageView = new RemoteViews(context.getPackageName(), R.layout.widget_3x1);
            applyViews(context, packageView);
            appWidgetManager.updateAppWidget(appWidgetIds, packageView);
        }
    }

    @Override
    public final void updateViews(Context context, RemoteViews views) {
        // "100" means fully used, so drawPieChart draws only the grey half ring and the widget
        // shows empty gauges.
        if (widgetDataList == null || widgetDataList.size() != 3) {
            // failed or default
            views.setImageViewBitmap(R.id.iv_piechart_data, drawPieChart(context, "100", Color.parseColor("#FF00C3BD")));
            views.setImageViewBitmap(R.id.iv_piechart_phone, drawPieChart(context, "100", Color.parseColor("#FF0573E8")));
            views.setImageViewBitmap(R.id.iv_piechart_msg, drawPieChart(context, "100", Color.parseColor("#FF018786")));
            return;
        }

        views.setTextViewText(R.id.tv_refresh, refreshLabel);

        for (WidgetResponse.WidgetData data : widgetDataList) {
            if ("1".equals(data.sort)) {
                int color = Color.parseColor("#FF00C3BD");
                views.setImageViewBitmap(R.id.iv_piechart_data, drawPieChart(context, data.usePercent, color));
                views.setTextViewText(R.id.tv_data_title, data.title);
                views.setTextViewText(R.id.tv_data, data.useRemain);
            }  else if ("2".equals(data.sort)) {
                int color = Color.parseColor("#FF0573E8");
                views.setImageViewBitmap(R.id.iv_piechart_phone, drawPieChart(context, data.usePercent, color));
                views.setTextViewText(R.id.tv_phone_title, data.title);
                views.setTextViewText(R.id.tv_phone, data.useRemain);
            } else if ("3".equals(data.sort)) {
                int color = Color.parseColor("#FF018786");
                views.setImageViewBitmap(R.id.iv_piechart_msg, drawPieChart(context, data.usePercent, color));
                // The message title is the fixed text "SMS", unlike the other two rows, which take
                // data.title.
                views.setTextViewText(R.id.tv_msg_title, "SMS");
                views.setTextViewText(R.id.tv_msg, data.useRemain);
            }
        }
    }

    /**
     * Draws a semicircular gauge over the top half of a circle whose centre sits at the bitmap's
     * horizontal middle. The centre is half a stroke above the bottom edge, so the stroke stays
     * inside the bitmap. The coloured arc starts at the left end and covers the remaining share of
     * 180 degrees. userPercent must be a plain integer string, or parseInt throws.
     */
    public static Bitmap drawPieChart(Context context, String userPercent, int color) {
        Bitmap bitmap = Bitmap.createBitmap(
                context.getResources().getDimensionPixelSize(R.dimen.widget_3x1_chart_w),
                context.getResources().getDimensionPixelSize(R.dimen.widget_3x1_chart_h),
                Bitmap.Config.ARGB_8888);

        Canvas canvas = new Canvas(bitmap);

        canvas.drawColor(Color.WHITE);

        int sRadius = context.getResources().getDimensionPixelSize(R.dimen.inner_radius);
        int strokeWidth = context.getResources().getDimensionPixelSize(R.dimen.stroke_width);

        Point center = new Point(canvas.getWidth() / 2, canvas.getHeight() - (strokeWidth / 2));
        int percent = 100 - Integer.parseInt(userPercent);
        // Integer maths: used "40" gives percent 60 and a sweep of 180 * 60 / 100 = 108 degrees.
        int sweepAngle = 180 * percent / 100;
        RectF innerOval = new RectF(center.x - sRadius, center.y - sRadius, center.x + sRadius, center.y + sRadius);

        Path outerPath = new Path();
        // Android measures angles clockwise from the 3 o'clock position, so starting at 360 and
        // sweeping -180 runs counterclockwise over the top, from the right end to the left end.
        outerPath.addArc(innerOval, 360, -180);
        Paint outerPaint = new Paint();
        outerPaint.setColor(Color.parseColor("#FFEEEEEE"));
        outerPaint.setStyle(Paint.Style.STROKE);
        outerPaint.setAntiAlias(true);
        outerPaint.setStrokeCap(Paint.Cap.ROUND);
        outerPaint.setStrokeWidth(strokeWidth);
        canvas.drawPath(outerPath, outerPaint);

        // A used value of 100 or more gives no coloured arc.
        if (percent > 0) {
            Path innerPath = new Path();
            // The arc starts at 180 + sweep and sweeps back to 180, so it always ends at the left
            // end of the gauge. For example, a sweep of 108 runs from 288 back to 180 degrees.
            innerPath.addArc(innerOval, 180 + sweepAngle, -sweepAngle);
            Paint innerPaint = new Paint();
            innerPaint.setColor(color);
            innerPaint.setStyle(Paint.Style.STROKE);
            innerPaint.setAntiAlias(true);
            innerPaint.setStrokeCap(Paint.Cap.ROUND);
            innerPaint.setStrokeWidth(strokeWidth);
            canvas.drawPath(innerPath, innerPaint);
        }

        return bitmap;
    }
}
