/*
 * Immutable holder of one article id string, with no equals or hashCode overrides.
 */
package app.events

class ArticleIdHolder(val articleId: String)
