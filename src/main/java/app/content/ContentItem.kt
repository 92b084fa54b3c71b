package app.content

/** A content item (raw JSON payload and creation time), under the name the preview uses. */
typealias ContentItem = app.model.ContentItem
