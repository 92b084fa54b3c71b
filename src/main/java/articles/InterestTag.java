package articles;

/**
 * A classification tag of an article: the interest id, its display name and how strongly the
 * article belongs to it.
 */
public final class InterestTag {
    public final int id;
    public final String title;
    public final double weight;

    public InterestTag(int id, String title, double weight) {
        this.id = id;
        this.title = title;
        this.weight = weight;
    }
}
