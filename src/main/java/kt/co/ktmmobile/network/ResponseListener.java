/*
 * Callbacks for one request's result, each invoked on the main thread by BaseApi.
 */
package kt.co.ktmmobile.network;

import org.json.JSONObject;

/**
 * 네트워크 요청 응답
 */
public interface ResponseListener {
    void onSuccess(JSONObject response);
    void onFail(String code, String message);
    void onNetworkError(String message);
}
