package app.di

import android.content.Context
import app.factory2.GeneralInfo
import com.google.gson.Gson
import com.google.gson.JsonObject

/**
 * Makes the account data the account requests send: the device account of this installation, and
 * the context and JSON mapping the account stores use.
 */
class AccountFactory(val context: Context, val generalInfo: GeneralInfo, val gson: Gson) {

    /** The device account of this installation, as the account requests send it. */
    fun deviceAccount(): JsonObject {
        val json = JsonObject()
        json.addProperty("deviceId", generalInfo.deviceId)
        json.addProperty("userName", generalInfo.deviceUserName)
        json.addProperty("password", generalInfo.devicePassword)
        json.addProperty("clientNumber", generalInfo.getClientNumber())
        json.addProperty("appVersion", generalInfo.appVersion)
        json.addProperty("platform", generalInfo.platform)
        return json
    }
}
