/*
 * Saves each element's text into the shared map under the key the ValueHolder holds at that
 * moment; a repeated key replaces the earlier text.
 */
package app.account4

import android.sax.EndTextElementListener

import app.common.ValueHolder

class ResultTextListener(
    private val result: MutableMap<Any, String>,
    private val attribute: ValueHolder<Any>
) :
    EndTextElementListener {
        override fun end(body: String) {
            result[attribute.value] = body
        }
    }
