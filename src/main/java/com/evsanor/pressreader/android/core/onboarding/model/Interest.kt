package com.evsanor.pressreader.android.core.onboarding.model

/**
 * A topic the reader can follow: its id in the interest catalog and its display name.
 */
data class Interest(val id: Int, val name: String)
