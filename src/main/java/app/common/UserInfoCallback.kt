package app.common

import app.bus.EventBus
import app.events.ServiceUserInfoChangedEvent
import services.ServiceUpdater
import com.google.gson.JsonElement
import com.evsanor.pressreader.android.core.Service
import com.evsanor.pressreader.android.view.model.UserInfo

class UserInfoCallback(val target: Any) : nr.b_2<Any?, Any?>, nr.f_2<JsonElement, JsonElement, JsonElement, UserInfo> {

    /**
     * Builds user info from three JSON objects, stores it, sets it on the service, then posts a
     * change event.
     */
    override fun b(installInfo: JsonElement, token: JsonElement, userInfo: JsonElement): UserInfo {
        val service = target as Service
        val info = UserInfo(installInfo.asJsonObject, token.asJsonObject, userInfo.asJsonObject)
        ServiceUpdater.updateUserInfo(service.id, info.toJson())
        service.userInfo = info
        EventBus.instance.post(ServiceUserInfoChangedEvent(service))
        return info
    }

    override fun a(first: Any?, second: Any?) {
        // Used when the target is a two-argument function instead of a Service.
        @Suppress("UNCHECKED_CAST")
        (target as (Any?, Any?) -> Any?).invoke(first, second)
    }
}
