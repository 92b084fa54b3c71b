package events

/**
 * Posted when settings were reset: type 0 for the display settings, 2 for the user's reading state.
 */
class SettingsEvent(@JvmField val type: Int)
