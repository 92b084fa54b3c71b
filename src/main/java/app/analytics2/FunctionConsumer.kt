package app.analytics2

import nr.Consumer

class FunctionConsumer(val action: (Any?) -> Any?, val kind: Int) : Consumer<Any?> {
    override fun accept(value: Any?) { action(value) }
}
