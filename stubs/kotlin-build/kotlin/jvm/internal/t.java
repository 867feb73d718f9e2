// Build-only stand-in for the shrunk Kotlin runtime type whose field the property references in
// src/main/java/kotlin/jvm/internal read; Kotlin's own field is private, so it can't stand here. Nothing calls it.
package kotlin.jvm.internal;

public final class t {
    public static final t a = new t();
}
