/*
 * Handles an alarm broadcast by refreshing the widget data when the intent carries a login token,
 * or by sending default widget data when it does not.
 */
package kt.co.ktmmobile.widget;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import kt.co.ktmmobile.utils.WidgetUpdateManager;

public class AlarmReceiver extends BroadcastReceiver {

    @Override
    public final void onReceive(Context context, Intent intent) {

        String token = intent.getStringExtra("pref_login_token");
        // An empty or missing token skips the fetch and broadcasts empty values tagged "DEFAULT".
        if (!TextUtils.isEmpty(token)) {
            WidgetUpdateManager.fetchWidgetData(context, token, false);
        } else {
            WidgetUpdateManager.sendWidgetDataBroadcast(context, "", "", "DEFAULT", "");
        }
    }
}
