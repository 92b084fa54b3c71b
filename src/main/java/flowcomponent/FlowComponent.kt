package flowcomponent

/** The flow screens' part of the app's object graph. */
interface FlowComponent {

    /** Holds the one component of the running app; it is built on first use. */
    object Holder {
        private var component: FlowComponent? = null

        @JvmStatic
        fun get(): FlowComponent = component ?: FlowComponentImpl().also { component = it }
    }
}
