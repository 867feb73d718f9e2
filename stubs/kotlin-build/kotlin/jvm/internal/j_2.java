// Build-only stand-in for a shrunk Kotlin runtime type, named by src/main/java/kotlin/jvm/internal; nothing calls it.
package kotlin.jvm.internal;

public final class j_2 {
    public static void g(Throwable throwable, String className) {
    }
}
