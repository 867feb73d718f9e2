package kt.co.ktmmobile.utils;

import android.content.Context;
import android.util.Log;

import kt.co.ktmmobile.Ktmmobile;

/**
 * 공통 유틸: 로그, 메인 URL 확인, 위젯 데이터 갱신
 * 인자 없는 logDebug 는 출력이 제거된 자리로, 아무 것도 하지 않는다.
 */
public abstract class AppUtils {
    public static void log(String message) {
        Log.d("ktmmobile", String.valueOf(message));
    }

    public static void logDebug() {
    }

    public static boolean isMainUrl(String url) {
        return url != null && url.startsWith(Ktmmobile.withPrefix("m/main.do"));
    }

    // 서비스 없이 위젯 데이터 조회
    public static void startWidgetUpdate(Context context, String token) {
        WidgetUpdateManager.fetchWidgetData(context, token, false);
    }
}
