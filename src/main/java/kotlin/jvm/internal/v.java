package kotlin.jvm.internal;

import java.util.List;

public abstract class v {
   public static List a(Object obj) {
      if(obj instanceof y0.a_2 && !(obj instanceof y0.b)) {
         c(obj, "kotlin.collections.MutableList");
      }

      try {
         List list = (List)obj;
         return list;
      } catch (ClassCastException e) {
         j_2.g(e, v.class.getName());
         throw e;
      }
   }

   // Throws unless obj is a function taking the expected number of arguments.
   public static void b(int arity, Object obj) {
      if(obj != null && (!(obj instanceof l0.a_2) || (obj instanceof g ? ((g)obj).getArity()
            : obj instanceof x0.a_2 ? 0
            : obj instanceof x0.l_2 ? 1
            : obj instanceof x0.p_2 ? 2
            : obj instanceof x0.q_2 ? 3 : obj instanceof x0.r_2 ? 4 : obj instanceof x0.t ? 6 : -1) != arity)) {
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
      j_2.g(e, v.class.getName());
      throw e;
   }
}
