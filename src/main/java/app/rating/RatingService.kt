package app.rating

/**
 * App rating prompts, held by the app container.
 */
class RatingService
