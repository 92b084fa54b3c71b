package preferences

/** The settings screen under its preferences name: the one the More tab opens ([settings.SettingsFragment]). */
typealias SettingsFragment = settings.SettingsFragment
