package app.catalog

/** @param id section identifier
 * @param title section title
 * @param newspaperCids cids of the newspapers in this section
 */
data class SectionDescriptor(
    val id: String,
    val title: String,
    val position: Int,
    val newspaperCids: List<String>
)
