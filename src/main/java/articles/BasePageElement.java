package articles;

/**
 * Marker base type for page elements. It adds nothing to MediaKind.
 */
public class BasePageElement extends MediaKind
{
}
