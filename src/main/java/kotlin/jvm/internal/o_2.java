package kotlin.jvm.internal;

public abstract class o_2 extends q_2 implements c1.k_2 {
   public o_2(Object receiver, Class owner, String name, String signature, int flags) {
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
      ((c1.k_2)this.getReflected()).getGetter();
      return null;
   }

   public Object invoke(Object receiver) {
      return this.get(receiver);
   }

   public Object getDelegate(Object receiver) {
      return ((c1.k_2)this.getReflected()).getDelegate(receiver);
   }
}
