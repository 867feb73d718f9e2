/*
 * Gson type token for the WidgetData list that PreferenceHelper.getWidgetData parses.
 */
package kt.co.ktmmobile.utils;

import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;

import kt.co.ktmmobile.model.http.WidgetResponse;

class WidgetDataListTokenB extends TypeToken<ArrayList<WidgetResponse.WidgetData>> {
    public WidgetDataListTokenB() {}
}
