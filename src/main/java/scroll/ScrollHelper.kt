package scroll

/** The scroll helper the flow's view model holds. */
class ScrollHelper
