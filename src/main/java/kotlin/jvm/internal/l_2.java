/*
 * Reference to a mutable property that is read through a single receiver. The constructor passes
 * receiver, owner, name, signature and flags to PropertyReference unchanged. invoke(receiver)
 * reads the value through get, and getDelegate casts getReflected() to KMutableProperty1 and
 * forwards the receiver to it.
 */
package kotlin.jvm.internal;

import kotlin.reflect.KCallable;
import kotlin.reflect.KMutableProperty1;
import kotlin.reflect.KMutableProperty;
import kotlin.reflect.KProperty1;
import kotlin.reflect.KProperty;

public abstract class l_2 extends PropertyReference implements KMutableProperty1 {
   public l_2(Object receiver, Class owner, String name, String signature, int flags) {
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
      ((KMutableProperty1)this.getReflected()).getGetter();
      return null;
   }

   public KMutableProperty.Setter getSetter_2() {
      this.getSetter();
      return null;
   }

   public KMutableProperty1.Setter getSetter() {
      ((KMutableProperty1)this.getReflected()).getSetter();
      return null;
   }

   /**
    * Lets the reference be called as a one-argument function: calling it with a receiver gives the
    * same value as get(receiver).
    */
   public Object invoke(Object receiver) {
      return this.get(receiver);
   }

   public Object getDelegate(Object receiver) {
      return ((KMutableProperty1)this.getReflected()).getDelegate(receiver);
   }
}
