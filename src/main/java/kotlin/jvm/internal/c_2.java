/*
 * Extends KDeclarationContainer with a single method, a(), that returns a Java Class.
 */
package kotlin.jvm.internal;

import kotlin.reflect.KDeclarationContainer;

public interface c_2 extends KDeclarationContainer {
   Class a();
}
