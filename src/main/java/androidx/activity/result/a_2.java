package androidx.activity.result;

/**
 * 문자열 이어 붙이기
 */
public abstract class a_2 {
    public static String k(String first, String second, String third) {
        return first + second + third;
    }
}
