package app.catalog

import app.xml.XmlNode
import io.reactivex.functions.Function
import io.reactivex.internal.operators.single.SingleFromCallable

class ResultMapper(val variant: Int) : Function<Any?, Any?> {

    companion object {
        val FIRST_MAPPER = ResultMapper(0)
        val SECOND_MAPPER = ResultMapper(1)
    }

    /**
     * Variant 0 parses an XML reply into issues; any other variant swallows the error as an empty
     * list.
     */
    override fun apply(t: Any?): Any {
        return when (variant) {
            0 -> {
                val xml = t as XmlNode
                SingleFromCallable(IssueParser(xml))
            }
            else -> {
                t as Throwable
                emptyList<Any?>()
            }
        }
    }
}
