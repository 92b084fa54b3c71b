package app.analytics

import io.reactivex.functions.Consumer

class Function1Consumer3(
    val function: (Any?) -> Any?,
    val index: Int
) : Consumer<Any?> {

    // Every variant forwards the value to the wrapped function
    override fun accept(param: Any?) {
        function.invoke(param)
    }
}
