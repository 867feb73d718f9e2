// Build-only stand-in for a shrunk Kotlin runtime type, named by src/main/java/kotlin/jvm/internal; nothing calls it.
package kotlin.jvm.internal;

public abstract class q_2 implements c1.b {
    public q_2(Object receiver, Class owner, String name, String signature, int flags) {
    }

    protected abstract c1.b computeReflected();

    public c1.b getReflected() {
        return computeReflected();
    }
}
