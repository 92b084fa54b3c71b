package com.evsanor.pressreader.android.core

import android.annotation.SuppressLint
import android.content.BroadcastReceiver
import android.content.Context

/**
 * Where the app keeps its files: set up by the app container at start, and again by [mediaReceiver]
 * whenever external storage is mounted or unmounted, through [SessionManager.init].
 */
@SuppressLint("StaticFieldLeak")
object DataStorage {
    @JvmField
    var context: Context? = null

    /** Registered for media mount events; re-runs [initStorage] when the storage changes. */
    @JvmField
    var mediaReceiver: BroadcastReceiver? = null

    /** The app's name, used to name its folders and preferences. */
    @JvmField
    var appName: String = ""

    /**
     * Picks the storage and cache folders for the current state of external storage. Does nothing
     * before [context] is set.
     */
    @JvmStatic
    fun initStorage() {
        val ctx = context ?: return
        SessionManager.init(ctx)
    }
}
