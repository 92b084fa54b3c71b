package app.model;

/**
 * What a mapped request gives back as one item (CollectionsMapper's first kind hands it on as its
 * function returns it).
 */
public class ResultItem {
}
