package app.ui.decoration

/** The spacing between a grid's cells, the same as [decorations.GridSpacingDecoration]. */
typealias GridSpacingDecoration = decorations.GridSpacingDecoration
