package app.catalog2

import io.reactivex.functions.Consumer

 /**
  * Each accepted item goes straight to function.
  */
 class FunctionConsumer(
        private val function: (Any) -> Unit,
        // tells apart the places this consumer is created from
        private val variant: Int
) : Consumer<Any> {
    override fun accept(t: Any) {
        function(t)
    }
}
