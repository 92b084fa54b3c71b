package app.catalog.items

import ads.Advertisement

/** A list row that shows one advertisement. */
open class AdItem(val advertisement: Advertisement) : Article {

    override fun getType(): Int = AD

    override fun getToken(): String? = null

    override fun getItemId(): Long = hashCode().toLong()

    companion object {
        /** Type code of an ad row. */
        const val AD = 26
    }
}
