/*
 * Read-only counterpart of l_2 for properties read through one receiver. It is built the same way
 * on PropertyReference, invoke(receiver) returns get(receiver), and getDelegate forwards to
 * getReflected() cast to KProperty1.
 */
package kotlin.jvm.internal;

import kotlin.reflect.KCallable;
import kotlin.reflect.KProperty1;
import kotlin.reflect.KProperty;

public abstract class o_2 extends PropertyReference implements KProperty1 {
   public o_2(Object receiver, Class owner, String name, String signature, int flags) {
      super(receiver, owner, name, signature, flags);
   }

   public KCallable computeReflected() {
      t.a.getClass();
      return this;
   }

   public KProperty.Getter getGetter_2() {
      this.getGetter();
      return null;
   }

   public KProperty1.Getter getGetter() {
      ((KProperty1)this.getReflected()).getGetter();
      return null;
   }

   public Object invoke(Object receiver) {
      return this.get(receiver);
   }

   /**
    * Throws ClassCastException if getReflected() does not return a KProperty1.
    */
   public Object getDelegate(Object receiver) {
      return ((KProperty1)this.getReflected()).getDelegate(receiver);
   }
}
