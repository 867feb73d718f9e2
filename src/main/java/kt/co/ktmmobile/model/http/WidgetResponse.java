/*
 * Gson model for a widget reply: VALUE.RESULT_DATA is a list of WidgetData entries, each with a
 * key, title, usage figures, remaining text, link and sort value, all as strings; MINWDGTCALL sits
 * at the top level beside VALUE.
 */
package kt.co.ktmmobile.model.http;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/**
 * Description : To the widget api response information
 */
public class WidgetResponse extends BaseResponse {
    @SerializedName("VALUE") private Value value;
    @SerializedName("MINWDGTCALL") public String minWdgtCall;
    public Value getValue() {
        return value;
    }

    public class Value {
        @SerializedName("RESULT_CD") public String resultCd;
        @SerializedName("RESULT_DESC") public String resultDesc;
        @SerializedName("RESULT_DATA") private ArrayList<WidgetData> data;

        public ArrayList<WidgetData> getData() {
            return data;
        }
    }

    /**
     * Declared static, unlike Value, so entries can be created without an enclosing WidgetResponse
     * instance.
     */
    public static class WidgetData {
        @SerializedName("WIDGET_KEY")
        public String widgetKey;
        @SerializedName("WIDGET_TITLE")
        public String title;
        @SerializedName("USE_REMAIN")
        public String useRemain;
        @SerializedName("USE_PERCENT")
        public String usePercent;
        @SerializedName("TOTAL_DATA")
        public String totalData;
        @SerializedName("REMAIN_TXT")
        public String remainTxt;
        @SerializedName("WIDGET_LINK")
        public String link;
        /**
         * Kept as a string, so ordering entries by it as text puts "10" before "9" unless it is
         * parsed first.
         */
        @SerializedName("WIDGET_SORT")
        public String sort;
    }
}
