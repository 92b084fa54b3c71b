/*
 * Builds a SpoorEvent for a screen view. It passes "page" and "view" as the first two arguments
 * and a Context labelled "ePaper Android app" with the screen name, a null field and the
 * publication cid as Content. It adds a Device from the spoor id and a User from the possibly null
 * user id.
 */
package app.click

import com.evsanor.pressreader.android.Content
import com.evsanor.pressreader.android.Context
import com.evsanor.pressreader.android.Device
import com.evsanor.pressreader.android.SpoorEvent
import com.evsanor.pressreader.android.User

object PageViewEvents {
    @JvmStatic
    fun createPageViewEvent(screen: String, pubCid: String?, spoorId: String, userId: String?): SpoorEvent {
        return SpoorEvent("page", "view",
            Context("ePaper Android app", screen, null, Content(pubCid)),
            Device(spoorId), User(userId))
    }
}
