/*
 * OkHttp interceptor that copies the WebView's cookies for the request URL onto outgoing requests,
 * so both use the same cookies.
 */
package kt.co.ktmmobile.network;

import android.text.TextUtils;
import android.webkit.CookieManager;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * 웹뷰의 쿠키를 요청에 실어 보냄
 */
public class AddCookiesinterceptor implements Interceptor {
    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        String cookie = CookieManager.getInstance().getCookie(request.url().toString());
        // With no cookies for the URL the request is sent unchanged; header() replaces any Cookie
        // header already present.
        if (!TextUtils.isEmpty(cookie)) {
            request = request.newBuilder().header("Cookie", cookie).build();
        }
        return chain.proceed(request);
    }
}
