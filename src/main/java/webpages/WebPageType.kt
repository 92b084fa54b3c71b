package webpages

/** The configured web pages a screen can show above its content; [path] is the page of the site. */
enum class WebPageType(val path: String) {
    LIBRARY("library")
}
