package selection

/**
 * A view that lists pages the reader can check.
 */
interface SelectionHost
