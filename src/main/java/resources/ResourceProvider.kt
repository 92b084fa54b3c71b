package resources

import android.content.Context
import androidx.annotation.DimenRes
import androidx.annotation.StringRes

/**
 * Reads the app's resources for code that has no context of its own.
 */
class ResourceProvider(context: Context) {
    private val context: Context = context.applicationContext

    fun getString(@StringRes id: Int): String = context.getString(id)

    fun getString(@StringRes id: Int, vararg args: Any): String = context.getString(id, *args)

    fun getDimension(@DimenRes id: Int): Int = context.resources.getDimensionPixelSize(id)
}
