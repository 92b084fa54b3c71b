package app.publications.hub

/**
 * A request a publications screen hands to its view model's state, e.g. to open the countries,
 * languages or categories filter for the current filter.
 */
abstract class PublicationsEvent
