package di

/** Holds the library screen's component once it is built; null before. */
object MyLibraryViewModelFactory {

    @Volatile
    private var component: MyLibraryComponentImpl? = null

    @JvmStatic
    fun getComponent(): MyLibraryComponentImpl? = component

    @JvmStatic
    fun setComponent(component: MyLibraryComponentImpl?) {
        this.component = component
    }
}
