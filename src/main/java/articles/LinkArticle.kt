/*
 * Gives LinkImage a second name; both denote one class.
 */
package articles

typealias LinkArticle = LinkImage
