package app.norvolio

/**
 * State of the launcher's splash screen.
 */
enum class SplashState {
    /** The splash is shown while start-up runs. */
    Shown,
    /** The splash shows that content is loading (after sign-in, before the first screen). */
    Loading,
    /** The splash is gone; it is never shown again in this activity. */
    Closed
}
