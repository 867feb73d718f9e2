/*
 * Keeps a per-install device id in preferences, formats the current time for display, and compares
 * the stored auto-login limit with the clock.
 */
package kt.co.ktmmobile.utils;

import android.text.TextUtils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.UUID;

/**
 * 단말 ID, 위젯 갱신 일시, 자동 로그인 만료 여부
 */
public abstract class CommonUtils {
    // 앱 설치 동안 유지되는 단말 ID
    public static String getDeviceId() {
        String uuid = PreferenceHelper.getString("pref_uuid");
        // The first call finds nothing stored, so it creates a random UUID and saves it; later
        // calls return the saved value until preferences are cleared.
        if (TextUtils.isEmpty(uuid)) {
            uuid = UUID.randomUUID().toString();
            PreferenceHelper.putString("pref_uuid", uuid);
        }
        return uuid;
    }

    public static String getUpdateDate() {
        // Uses the device's default time zone; the pattern gives year, month, day, hours and
        // minutes.
        return new SimpleDateFormat("yyyy.MM.dd HH:mm", Locale.KOREA).format(new Date());
    }

    // 자동 로그인 기한(pref_auto_limit_date, 숫자만 비교)이 지났는지
    public static boolean isAutoLoginExpired() {
        // Non-digits are stripped, so separators in the stored value do not matter.
        String limit = PreferenceHelper.getString("pref_auto_limit_date").replaceAll("[^0-9]", "");
        if (limit.isEmpty()) {
            // An empty or missing limit counts as not expired.
            return false;
        }
        String now = new SimpleDateFormat("yyyyMMddHHmmss", Locale.KOREA).format(new Date());
        int length = Math.min(limit.length(), now.length());
        // Only as many leading digits as the limit has are compared. For example, an 8-digit limit
        // compares only year, month and day, so the limit day itself is not expired and the
        // following day is. Equal-length digit strings sort in time order.
        return now.substring(0, length).compareTo(limit.substring(0, length)) > 0;
    }
}
