package activities

/**
 * The part of an activity's work the navigator hands to the app; the navigator makes one per
 * activity.
 */
interface ActivityDelegate
