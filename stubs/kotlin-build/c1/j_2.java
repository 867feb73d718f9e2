// Build-only stand-in for a shrunk Kotlin runtime type, named by src/main/java/kotlin/jvm/internal; nothing calls it.
package c1;

public interface j_2 {
}
