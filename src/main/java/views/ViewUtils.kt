package views

/**
 * The view helpers are [ui.ViewUtils]; this package names them ViewUtils too.
 */
typealias ViewUtils = ui.ViewUtils
