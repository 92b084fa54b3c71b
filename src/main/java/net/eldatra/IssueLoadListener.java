package net.eldatra;

/**
 * Told by an {@link IssueLoader} when loading an issue ends.
 */
public interface IssueLoadListener {
}
