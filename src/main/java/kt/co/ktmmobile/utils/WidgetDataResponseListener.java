/*
 * Handles the three outcomes of the widget data request, turning each into one
 * WidgetUpdateManager.sendWidgetDataBroadcast stamped with CommonUtils.getUpdateDate. Success
 * sends the re-serialized data list and the server's minimum call period. A server failure or
 * network error sends an empty list with error text. When stopServiceOnDone is set, each path then
 * stops ForegroundService.
 */
package kt.co.ktmmobile.utils;

import android.content.Context;
import android.content.Intent;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.lang.reflect.Type;

import kt.co.ktmmobile.R;
import kt.co.ktmmobile.model.http.WidgetResponse;
import kt.co.ktmmobile.network.ResponseListener;
import kt.co.ktmmobile.widget.ForegroundService;

import org.json.JSONObject;

public final class WidgetDataResponseListener implements ResponseListener
{
    public final Context context;
    public final boolean stopServiceOnDone;

    public WidgetDataResponseListener(Context context, boolean stopServiceOnDone)
    {
        this.context = context;
        this.stopServiceOnDone = stopServiceOnDone;
    }

    @Override
    public void onSuccess(JSONObject response)
    {
        try
        {
            Gson gson = new Gson();
            // Converts the JSONObject through its string form into the Gson model. Any parse or
            // null exception skips the broadcast, but the service stop below still runs.
            WidgetResponse widgetResponse = gson.fromJson(String.valueOf(response), WidgetResponse.class);
            if (widgetResponse != null)
            {
                Type listType = new WidgetDataListTokenC().getType();
                Gson gson2 = new GsonBuilder().create();
                String widgetData = gson2.toJson(widgetResponse.getValue().getData(), listType);

                String dateStr = CommonUtils.getUpdateDate();

                WidgetUpdateManager.sendWidgetDataBroadcast(context, widgetData, dateStr, "", widgetResponse.minWdgtCall);
            }
        } catch (Exception e)
        {
        }

        if (stopServiceOnDone)
        {
            Context context = this.context;
            Intent i = new Intent(context, ForegroundService.class);
            context.stopService(i);
        }
    }

    @Override
    public void onFail(String code, String error)
    {
        String newCode = error;
        // Codes 0001 and 1001 both become 0001. For any other code the server's error text goes in
        // the error slot: code 9999 with error x sends x.
        if ("0001".equals(code) || "1001".equals(code))
        {
            newCode = "0001";
        }

        String dateStr = CommonUtils.getUpdateDate();
        WidgetUpdateManager.sendWidgetDataBroadcast(context, "", dateStr, newCode, "");

        if (stopServiceOnDone)
        {
            Context context = this.context;
            context.stopService(new Intent(context, ForegroundService.class));
        }
    }

    @Override
    public void onNetworkError(String error)
    {
        String dateStr = CommonUtils.getUpdateDate();
        String errorMsg = context.getString(R.string.widget_fail_msg);

        WidgetUpdateManager.sendWidgetDataBroadcast(context, "", dateStr, errorMsg, "");

        if (stopServiceOnDone)
        {
            Context context = this.context;
            context.stopService(new Intent(context, ForegroundService.class));
        }
    }
}
