/*
 * Collects form parameters for one URL and sends them as a POST through BaseApi, with the given
 * listener receiving the outcome.
 */
package kt.co.ktmmobile.network;

import java.util.HashMap;
import java.util.Map;

/**
 * 네트워크 요청 클래스 (Request)
 */
public class RequestApi extends BaseApi {
    private String url;
    private Map<String, Object> params = null;

    public RequestApi(String url) {
        this.url = url;
        params = new HashMap<>();
    }

    public void addParameter(String key, Object value){
        if(key == null){
            return;
        }
        // String.valueOf turns null into the text "null"; a repeated key overwrites the earlier
        // value, and being a HashMap, fields are not sent in insertion order.
        params.put(key, String.valueOf(value));
    }

    public void requestPost(final ResponseListener listener) {
        // Set before sending so the callbacks see it; null is allowed and silences every callback.
        this.responseListener = listener;
        requestPost(url, setPostParam(params));
    }
}
