/*
 * FIRST_MAPPER passes an IssueParser over the incoming XmlElement to xr.p_2. SECOND_MAPPER takes a
 * Throwable and returns an empty list, so a failure maps to no results.
 */
package app.catalog

import app.xml.XmlElement

class ResultMapper(val variant: Int) : nr.i_2<Any?, Any?> {

    companion object {
        val FIRST_MAPPER = ResultMapper(0)
        val SECOND_MAPPER = ResultMapper(1)
    }

    override fun apply(t: Any?): Any {
        return when (variant) {
            0 -> {
                val xml = t as XmlElement
                xr.p_2(IssueParser(xml))
            }
            else -> {
                t as Throwable
                emptyList<Any?>()
            }
        }
    }
}
