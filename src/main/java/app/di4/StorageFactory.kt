/*
 * Every get() makes a new StorageManager for the Context from contextProvider.
 */
package app.di4

import android.content.Context
import app.storage.StorageManager
import app.ads2.jd_2

class StorageFactory(
    @JvmField val contextModule: jd_2,
    @JvmField val contextProvider: js.a_2<Context>
) : xq.d_2<Any> {
    override fun get(): Any = StorageManager(contextProvider.get())
}
