package app.pages

/**
 * Pages of the open issues, held by the app container.
 */
class PageManager
