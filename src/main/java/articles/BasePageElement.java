package articles;

/**
 * Marker base type for page elements. It adds nothing to PageMedia.
 */
public class BasePageElement extends PageMedia
{
}
