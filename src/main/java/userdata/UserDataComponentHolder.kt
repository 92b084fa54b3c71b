package userdata

/** The process's user data component, once built. */
object UserDataComponentHolder {
    @JvmStatic
    var component: UserDataComponent? = null
}
