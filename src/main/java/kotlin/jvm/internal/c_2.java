package kotlin.jvm.internal;

public interface c_2 extends c1.d {
   Class a();
}
