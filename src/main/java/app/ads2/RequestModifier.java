package app.ads2;

/**
 * Changes an ad request while it is built.
 */
public interface RequestModifier {

    void modify(RequestBuilder builder);
}
