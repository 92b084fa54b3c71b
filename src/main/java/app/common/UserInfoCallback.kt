/*
 * Serves two Rx roles with one target. As a Function3 the target must be a Service. It combines
 * three JSON results into a UserInfo, persists it, assigns it and announces the change. As a
 * BiConsumer the target must be a two-argument function and receives both values.
 */
package app.common

import app.bus.EventBus
import app.events.ServiceUserInfoChangedEvent
import services.ServiceUpdater
import com.google.gson.JsonElement
import com.evsanor.pressreader.android.core.Service
import com.evsanor.pressreader.android.view.model.UserInfo
import io.reactivex.functions.BiConsumer
import io.reactivex.functions.Function3

class UserInfoCallback(val target: Any) : BiConsumer<Any?, Any?>, Function3<JsonElement, JsonElement, JsonElement, UserInfo> {

    override fun apply(installInfo: JsonElement, token: JsonElement, userInfo: JsonElement): UserInfo {
        val service = target as Service
        // The info is saved and assigned to the service before the event is posted, so subscribers
        // reading service.userInfo see the new value.
        val info = UserInfo(installInfo.asJsonObject, token.asJsonObject, userInfo.asJsonObject)
        ServiceUpdater.updateUserInfo(service.id, info.toJson())
        service.userInfo = info
        EventBus.instance.post(ServiceUserInfoChangedEvent(service))
        return info
    }

    override fun accept(first: Any?, second: Any?) {
        @Suppress("UNCHECKED_CAST")
        (target as (Any?, Any?) -> Any?).invoke(first, second)
    }
}
