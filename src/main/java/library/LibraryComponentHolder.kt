package library

/** The process's library component, once built. */
object LibraryComponentHolder {
    @JvmStatic
    var component: LibraryComponent? = null
}
