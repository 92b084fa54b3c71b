/*
 * Base for simple types whose unwrap returns the instance itself, while subclasses supply copies
 * with new nullability, refinement or attributes.
 */
package types

import checker.KotlinTypeRefiner

abstract class SimpleTypeBase: UnwrappedType() {
    final override fun unwrap(): SimpleTypeBase = this

    abstract fun makeNullableAsSpecified(newNullability: Boolean): SimpleTypeBase

    abstract fun refineKotlinType(kotlinTypeRefiner: KotlinTypeRefiner): SimpleTypeBase

    abstract fun replaceTypeAttributes(newAttributes: TypeAttributes): SimpleTypeBase
}
