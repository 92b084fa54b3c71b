package app.radio

import app.factory2.AppSettings
import app.library.LibraryItem

/** Whether the account holds an active subscription, as last reported. */
val AppSettings.isSubscribed: Boolean get() = hasActiveSubscription()

/** The language of the articles. */
fun LibraryItem.getLanguage(): String? = sourceKey
