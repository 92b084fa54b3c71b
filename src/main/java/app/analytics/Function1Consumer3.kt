package app.analytics

class Function1Consumer3(
    val function: (Any?) -> Any?,
    val index: Int
) : nr.e_2<Any?> {

    // Every variant forwards the value to the wrapped function
    override fun accept(param: Any?) {
        function.invoke(param)
    }
}
