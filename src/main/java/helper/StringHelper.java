/*
 * Reads the login token saved under pref_login_token through PreferenceHelper.
 */
package helper;

import kt.co.ktmmobile.utils.PreferenceHelper;

/**
 * 저장된 로그인 토큰
 */
public abstract class StringHelper {
    public static String getToken(String value) {
        return PreferenceHelper.getString("pref_login_token");
    }
}
