/*
 * Joins three strings in order; a null argument appears as the text "null".
 */
package kt.co.ktmmobile.utils;

/**
 * 문자열 이어 붙이기
 */
public abstract class StringUtils {
    public static String concat(String first, String second, String third) {
        return first + second + third;
    }
}
