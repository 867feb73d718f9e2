/*
 * Captures the ArrayList of WidgetResponse.WidgetData type for Gson, so the element type survives
 * erasure during deserialization.
 */
package kt.co.ktmmobile.widget;

import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;

import kt.co.ktmmobile.model.http.WidgetResponse;

class WidgetDataListToken extends TypeToken<ArrayList<WidgetResponse.WidgetData>> {
    public WidgetDataListToken() {}
}
