package graph

/**
 * Walks over a graph whose edges a [Neighbors] function gives.
 */
object Traversal {

    /** Gives the nodes a node links to. */
    interface Neighbors {
        fun neighbors(node: Any?): Iterable<*>
    }
}
