/*
 * Gson type token subclass capturing ArrayList of WidgetResponse.WidgetData at runtime.
 */
package kt.co.ktmmobile.utils;

import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;

import kt.co.ktmmobile.model.http.WidgetResponse;

class WidgetDataListTokenA extends TypeToken<ArrayList<WidgetResponse.WidgetData>> {
    public WidgetDataListTokenA() {}
}
