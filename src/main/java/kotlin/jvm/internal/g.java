/*
 * A Function that reports its own argument count, which v.b compares with an expected arity.
 */
package kotlin.jvm.internal;

import kotlin.Function;

public interface g extends Function {
   int getArity();
}
