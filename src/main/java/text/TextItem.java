package text;

/**
 * An item shown by its text, which lists of such items are ordered by.
 */
public interface TextItem {
    String getText();
}
