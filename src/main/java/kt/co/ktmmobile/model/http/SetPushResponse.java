/*
 * Gson model for a push-setting reply: besides CODE and ERRORDESC, VALUE holds a result code, a
 * description and RESULT_DATA, whose COUNT is kept as a string.
 */
package kt.co.ktmmobile.model.http;

import com.google.gson.annotations.SerializedName;

/**
 * Description : To the push setting api response information
 */
public class SetPushResponse extends BaseResponse {
    @SerializedName("VALUE") private Value value;
    public Value getValue() {
        return value;
    }

    public class Value {
        @SerializedName("RESULT_CD") public String resultCd;
        @SerializedName("RESULT_DESC") public String resultDesc;
        @SerializedName("RESULT_DATA") private Data data;

        public Data getData() {
            return data;
        }
    }

    public class Data {
        @SerializedName("COUNT")
        public String count;
    }
}
