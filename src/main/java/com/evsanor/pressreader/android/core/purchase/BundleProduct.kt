package com.evsanor.pressreader.android.core.purchase

/**
 * A bundle product the server offers with an issue (an entry of "internal-bundle-products").
 * [includesBundle] tells whether buying it also grants the bundle's publications.
 */
data class BundleProduct(
    var id: String? = null,
    var name: String? = null,
    var includesBundle: Boolean = false
)
