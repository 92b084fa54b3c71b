/*
 * Declares a component interface with a process-wide holder, whose lateinit component must be
 * assigned before its first read.
 */
package app.di4

interface ComponentHolder3 {

    object ComponentHolderInstance {
        lateinit var component: ComponentHolder3
    }

    companion object {
        const val startValue: Int = 0
    }
}
