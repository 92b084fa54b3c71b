/*
 * Pairs a delegate simple type with an abbreviation type and builds a new pair on every change.
 * Nullability changes and refinement are applied to both parts, while replacing the delegate or
 * its attributes keeps the abbreviation as it is. The three refinement overrides all route to
 * refineSimpleType, and both nullability entry points produce the same pair.
 */
package types

import checker.KotlinTypeRefiner

@Suppress("UNNECESSARY_NOT_NULL_ASSERTION")
class AbbreviatedSimpleType(override val delegate: SimpleType, val abbreviation: SimpleType): FlexibleType() {
    override fun replaceDelegate(delegate: SimpleType): FlexibleType = AbbreviatedSimpleType(delegate, abbreviation!!)

    override fun replaceAttributes(newAttributes: TypeAttributes): SimpleType =
        AbbreviatedSimpleType(delegate.replaceAttributes(newAttributes), abbreviation!!)

    override fun makeDelegateNullable(newNullability: Boolean): SimpleType =
        AbbreviatedSimpleType(delegate.makeDelegateNullable(newNullability), abbreviation!!.makeDelegateNullable(newNullability))

    fun makeAbbreviatedNullable(newNullability: Boolean): AbbreviatedSimpleType =
        AbbreviatedSimpleType(delegate.makeDelegateNullable(newNullability), abbreviation!!.makeDelegateNullable(newNullability))

    override fun refineSimpleType(kotlinTypeRefiner: KotlinTypeRefiner): AbbreviatedSimpleType {
        // The casts throw ClassCastException if the refiner returns anything other than a
        // SimpleType for either part.
        val refinedDelegate = kotlinTypeRefiner.refineType(delegate) as SimpleType
        val refinedAbbreviation = kotlinTypeRefiner.refineType(abbreviation!!) as SimpleType
        return AbbreviatedSimpleType(refinedDelegate, refinedAbbreviation)
    }

    override fun makeNullableAsSpecified(newNullability: Boolean): SimpleTypeBase =
        makeAbbreviatedNullable(newNullability)

    override fun refineKotlinType(kotlinTypeRefiner: KotlinTypeRefiner): SimpleTypeBase =
        refineSimpleType(kotlinTypeRefiner)

    override fun refineAsSimpleType(kotlinTypeRefiner: KotlinTypeRefiner): SimpleType =
        refineSimpleType(kotlinTypeRefiner)
}
