/*
 * Reports whether a type, once unwrapped, is a CatalogContext.
 */
package types

internal fun isSpecialType(unwrappedType: UnwrappedType): Boolean = unwrappedType.unwrap() is CatalogContext
