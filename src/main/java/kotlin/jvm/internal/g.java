package kotlin.jvm.internal;

public interface g extends l0.a_2 {
   int getArity();
}
