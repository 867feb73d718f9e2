/*
 * Gson type token for the WidgetData list serialized by WidgetDataResponseListener.
 */
package kt.co.ktmmobile.utils;

import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;

import kt.co.ktmmobile.model.http.WidgetResponse;

class WidgetDataListTokenC extends TypeToken<ArrayList<WidgetResponse.WidgetData>> {
    public WidgetDataListTokenC() {}
}
