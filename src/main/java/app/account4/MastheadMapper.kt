/*
 * Deserializes a masthead JSON element into MastheadInfo with a new Gson on each call; the shared
 * instance serves as the mapper.
 */
package app.account4

import com.google.gson.Gson
import com.google.gson.JsonElement
import com.evsanor.pressreader.android.core.catalog.MastheadInfo

class MastheadMapper : Function1<JsonElement, MastheadInfo> {

    companion object {
        val instance = MastheadMapper()
    }

    override fun invoke(p1: JsonElement): MastheadInfo {
        return Gson().fromJson(p1, MastheadInfo::class.java)
    }
}
