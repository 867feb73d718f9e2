/*
 * Sends HTTP requests asynchronously with the shared OkHttp client and reports each outcome to one
 * ResponseListener on the main thread. Subclasses set responseListener before calling requestPost,
 * which wraps a form body into a POST and passes it to request. The JSON reply is read as a
 * CODE/VALUE envelope: both codes equal to "0000" mean success, and any other code means failure
 * with its description. Transport errors, unexpected HTTP statuses and malformed JSON all end as a
 * network error.
 */
package kt.co.ktmmobile.network;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import java.io.IOException;
import java.util.Map;

import kt.co.ktmmobile.utils.AppUtils;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;

import org.json.JSONObject;

/**
 * 네트워크 요청 클래스
 */
public class BaseApi {

    /**
     * Read only inside the callbacks posted to the main thread; null means results are dropped.
     */
    protected ResponseListener responseListener;
    protected static RequestApi mInstance;

    public void request(Request request) {
        Call call = OkHttpInstance.getInstance().newCall(request);

        // enqueue runs the call on OkHttp worker threads, so each outcome is posted to the main
        // looper before the listener is called.
        call.enqueue(new Callback() {
            @Override
            public void onFailure(@NonNull Call call, @NonNull IOException e) {
                AppUtils.log("onFailure " + e.getLocalizedMessage());
                Handler mainHandler = new Handler(Looper.getMainLooper());
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if(responseListener != null)
                            responseListener.onNetworkError(e.getLocalizedMessage());
                    }
                });

            }

            @Override
            public void onResponse(@NonNull Call call, @NonNull final Response response) {
                String text = null;
                // try-with-resources closes the body after reading; if reading fails, text stays
                // null and the result below becomes onNetworkError with an empty message.
                try (ResponseBody body = response.body()) {
                    text = body != null ? body.string() : null;
                } catch (IOException e) {
                    AppUtils.log(e.getLocalizedMessage());
                }
                // Copied into a final local so the Runnable can capture it.
                final String bodyText = text;
                Handler mainHandler = new Handler(Looper.getMainLooper());
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        String errMessage = "";
                        JSONObject json;
                        try {
                            // Only HTTP 0, 200 and 400 are parsed; any other status, such as a 302
                            // the client does not follow, skips to the fallback below, as does a
                            // null body or listener.
                            if(bodyText != null && responseListener != null && (response.code() == 0 || response.code() == 200 || response.code() == 400)) {
                                String resCode = "";

                                json = new JSONObject(bodyText);
                                // Example:
                                // {"CODE":"0000","VALUE":{"RESULT_CD":"E1","RESULT_DESC":"bad"}}
                                // reaches onFail("E1","bad"); a top-level CODE other than "0000"
                                // reports that code with ERRORDESC instead.
                                if ("0000".equals(json.getString("CODE"))) {
                                    resCode = json.getJSONObject("VALUE").getString("RESULT_CD");
                                    if ("0000".equals(resCode)) {
                                        responseListener.onSuccess(json);
                                    } else {
                                        String resDesc = json.getJSONObject("VALUE").getString("RESULT_DESC");
                                        responseListener.onFail(resCode, resDesc);
                                    }
                                } else {
                                    String errDesc = json.getString("ERRORDESC");
                                    errDesc = TextUtils.isEmpty(errDesc) ? "" : errDesc;
                                    responseListener.onFail(json.getString("CODE"), errDesc);
                                }

                                // Returning skips the network-error fallback once a listener
                                // callback has run.
                                return;
                            }
                        } catch (Exception e) {
                            // Invalid JSON or a missing key such as VALUE or ERRORDESC throws and
                            // its message becomes the network-error text; an exception thrown by
                            // the listener's own callback is caught too, which then also triggers
                            // onNetworkError.
                            errMessage = e.getLocalizedMessage();
                            AppUtils.log(errMessage);
                        }

                        if(responseListener != null) {
                            responseListener.onNetworkError(errMessage);
                        }
                    }
                });
            }
        });
    }

    /**
     * url is parsed by Request.Builder, which throws on an invalid URL before anything is queued.
     */
    public void requestPost(String url, RequestBody body) {
        Request request = new Request.Builder().url(url).post(body).build();
        request(request);
    }

    /**
     * Each value is sent as its toString text, so a null value would throw here; RequestApi avoids
     * this by storing String.valueOf of every value.
     */
    public RequestBody setPostParam(Map<String, Object> map) {

        FormBody.Builder builder = new FormBody.Builder();
        for (String key : map.keySet()) {
            builder.add(key, map.get(key).toString());
        }

        return builder.build();
    }
}
