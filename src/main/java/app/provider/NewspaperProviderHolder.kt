/*
 * Holds a CatalogRepository, exposed as the read-only newspaperProvider property.
 */
package app.provider

import app.database.CatalogRepository

class NewspaperProviderHolder(
    val newspaperProvider: CatalogRepository
)
