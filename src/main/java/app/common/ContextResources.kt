/*
 * Reads integer and string resources from the wrapped Context by resource id.
 */
package app.common

import android.content.Context
import androidx.annotation.IntegerRes
import androidx.annotation.StringRes

class ContextResources(val context: Context) {
    fun getIntResource(@IntegerRes res: Int) = context.resources.getInteger(res)
    fun getStringResource(@StringRes res: Int) = context.getString(res)
}
