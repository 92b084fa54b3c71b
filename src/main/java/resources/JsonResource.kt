package resources

/**
 * A JSON document fetched through the image loader (so it shares its cache), named by its url.
 */
data class JsonResource(val url: String)
