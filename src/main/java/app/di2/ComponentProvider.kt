package app.di2

interface ComponentProvider {

    // Holds the component once it has been assigned
    object ComponentHolder {
        /**
         * Reading component before it is assigned throws UninitializedPropertyAccessException.
         */
        lateinit var component: ComponentProvider
    }

    companion object {
        /**
         * Always 0, computed once when the companion is first loaded.
         */
        val START_VALUE: Int = begin()

        fun begin(
        ): Int {
            return 0
        }
    }
}
