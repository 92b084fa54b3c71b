package model;

import java.util.ArrayList;
import java.util.List;

/**
 * A section of an issue's layout (e.g. "Sports") with the numbers of the pages it covers.
 */
public final class ArticleSection {
    public final String name;
    public final List<Integer> pageNumbers = new ArrayList<>();

    public ArticleSection(String name) {
        this.name = name;
    }
}
