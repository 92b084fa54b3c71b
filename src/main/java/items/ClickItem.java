package items;

/**
 * An entry of a pick list, handed back to the list's host when it is tapped.
 */
public interface ClickItem {
}
