package app.catalog

/**
 * The state of a product the user holds.
 */
enum class ProductStatus {
    Active,
    Inactive
}
