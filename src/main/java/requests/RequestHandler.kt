package requests

/**
 * Questions a screen puts to the user one at a time.
 */
class RequestHandler {

    /** One question; callback gets true when the user agreed. */
    class Request(val callback: (Boolean) -> Unit)
}
