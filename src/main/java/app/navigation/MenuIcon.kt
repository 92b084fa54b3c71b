package app.navigation

/**
 * The two icons of a menu entry: the plain one, and the one its navigation bar tab shows while
 * selected.
 */
data class MenuIcon(val menuIcon: Int, val navBarIcon: Int)
