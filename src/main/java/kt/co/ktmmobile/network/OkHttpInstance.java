/*
 * Lazily builds one OkHttpClient shared by every request; the synchronized getter keeps concurrent
 * first calls from creating two clients.
 */
package kt.co.ktmmobile.network;

import java.util.concurrent.TimeUnit;

import kt.co.ktmmobile.utils.AppUtils;

import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;

/**
 * 네트워크 싱글톤
 */
public class OkHttpInstance {

    private static OkHttpClient client = null;

    public static synchronized OkHttpClient getInstance() {

        if (client == null) {
            // Logs full request and response bodies through AppUtils.log; because it is added
            // after AddCookiesinterceptor, it sees the request as that interceptor leaves it.
            HttpLoggingInterceptor loggingInterceptor = new HttpLoggingInterceptor(message -> AppUtils.log(message));
            loggingInterceptor.setLevel(HttpLoggingInterceptor.Level.BODY);

            // Redirects are not followed, so a 3xx reply reaches BaseApi as is; a connection
            // attempt gives up after 5 seconds and a read after 20.
            client = new OkHttpClient.Builder()
                    .readTimeout(20, TimeUnit.SECONDS)
                    .connectTimeout(5, TimeUnit.SECONDS)
                    .addInterceptor(new AddCookiesinterceptor())
                    .addInterceptor(loggingInterceptor)
                    .followRedirects(false)
                    .build();
        }

        return client;
    }
}
