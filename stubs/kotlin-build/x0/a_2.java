// Build-only stand-in for a shrunk Kotlin runtime type, named by src/main/java/kotlin/jvm/internal; nothing calls it.
package x0;

public interface a_2 extends l0.a_2 {
}
