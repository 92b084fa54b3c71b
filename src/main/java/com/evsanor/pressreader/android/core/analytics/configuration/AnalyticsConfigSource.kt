package com.evsanor.pressreader.android.core.analytics.configuration

import app.bootstrap.ClientConfigRepository

/**
 * The client configuration the analytics trackers read: which sign-in providers this build offers.
 */
class AnalyticsConfigSource(val repository: ClientConfigRepository) {

    /** Names of the sign-in providers registered at start-up, in registration order. */
    fun loginProviders(): List<String> = repository.providers.map { it.name }
}
