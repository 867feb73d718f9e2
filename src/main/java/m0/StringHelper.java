package m0;

import android.text.TextUtils;

import kt.co.ktmmobile.Ktmmobile;
import kt.co.ktmmobile.R;
import kt.co.ktmmobile.utils.PreferenceHelper;

/**
 * 앱 서버 주소: 서버 선택으로 저장된 pref_base_url, 없으면 기본 주소 리소스
 */
public abstract class StringHelper {
    public static String convert(String value) {
        String baseUrl = PreferenceHelper.getString("pref_base_url");
        return TextUtils.isEmpty(baseUrl) ? Ktmmobile.appContext.getString(R.string.server_base_url) : baseUrl;
    }
}
