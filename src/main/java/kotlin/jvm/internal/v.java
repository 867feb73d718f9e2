/*
 * Checked casts for Kotlin collection and function types that fail with ClassCastException. a
 * guards List casts and b guards function arity, and both report through c, which builds the
 * message and sanitizes the stack trace.
 */
package kotlin.jvm.internal;

import java.util.List;

import kotlin.Function;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.functions.Function3;
import kotlin.jvm.functions.Function4;
import kotlin.jvm.functions.Function6;
import kotlin.jvm.internal.markers.KMappedMarker;
import kotlin.jvm.internal.markers.KMutableList;

public abstract class v {
   /**
    * A read-only Kotlin list carries KMappedMarker but not KMutableList, so it is rejected even
    * where the Java cast would pass; null casts through and is returned.
    */
   public static List a(Object obj) {
      if(obj instanceof KMappedMarker && !(obj instanceof KMutableList)) {
         c(obj, "kotlin.collections.MutableList");
      }

      try {
         List list = (List)obj;
         return list;
      } catch (ClassCastException e) {
         Intrinsics.sanitizeStackTrace(e, v.class.getName());
         throw e;
      }
   }

   // Throws unless obj is a function taking the expected number of arguments.
   public static void b(int arity, Object obj) {
      // Null passes; a g reports its own arity, and other types map to fixed counts or to -1. For
      // example, a Function1 checked against 2 gives 1 != 2 and throws naming
      // kotlin.jvm.functions.Function2.
      if(obj != null && (!(obj instanceof Function) || (obj instanceof g ? ((g)obj).getArity()
            : obj instanceof Function0 ? 0
            : obj instanceof Function1 ? 1
            : obj instanceof Function2 ? 2
            : obj instanceof Function3 ? 3 : obj instanceof Function4 ? 4 : obj instanceof Function6 ? 6 : -1) != arity)) {
         c(obj, "kotlin.jvm.functions.Function" + arity);
      }
   }

   public static void c(Object obj, String className) {
      StringBuilder message = new StringBuilder();
      String typeName;
      if(obj == null) {
         typeName = "null";
      } else {
         typeName = obj.getClass().getName();
      }

      ClassCastException e = new ClassCastException(message.append(typeName).append(" cannot be cast to ").append(className).toString());
      Intrinsics.sanitizeStackTrace(e, v.class.getName());
      throw e;
   }
}
