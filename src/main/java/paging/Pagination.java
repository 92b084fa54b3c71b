package paging;

/**
 * The paging of a publication list screen. The list state holds one; no line of the tree reads or
 * sets its members yet, so it has none.
 */
public final class Pagination {
}
