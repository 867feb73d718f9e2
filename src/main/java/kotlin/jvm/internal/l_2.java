package kotlin.jvm.internal;

public abstract class l_2 extends q_2 implements c1.h_2 {
   public l_2(Object receiver, Class owner, String name, String signature, int flags) {
      super(receiver, owner, name, signature, flags);
   }

   public c1.b computeReflected() {
      t.a.getClass();
      return this;
   }

   public c1.i_2 getGetter_2() {
      this.getGetter();
      return null;
   }

   public c1.j_2 getGetter() {
      ((c1.h_2)this.getReflected()).getGetter();
      return null;
   }

   public c1.f_2 getSetter_2() {
      this.getSetter();
      return null;
   }

   public c1.g getSetter() {
      ((c1.h_2)this.getReflected()).getSetter();
      return null;
   }

   public Object invoke(Object receiver) {
      return this.get(receiver);
   }

   public Object getDelegate(Object receiver) {
      return ((c1.h_2)this.getReflected()).getDelegate(receiver);
   }
}
