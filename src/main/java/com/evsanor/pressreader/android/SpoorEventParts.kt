package com.evsanor.pressreader.android

/*
 * The parts of a reader-tracking (Spoor) event, written to JSON by their field names.
 */

/** The content an event is about: the publication's cid. */
data class Content(val uuid: String?)

/** Where the event happened: the product, the screen, the page url when there is one, and the content. */
data class Context(val product: String, val screen: String, val url: String?, val content: Content)

/** The device, by the install's tracking id. */
data class Device(val spoorId: String)

/** The signed-in user, or null for an anonymous reader. */
data class User(val id: String?)
