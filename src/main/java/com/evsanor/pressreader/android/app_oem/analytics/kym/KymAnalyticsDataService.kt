package com.evsanor.pressreader.android.app_oem.analytics.kym

import app.analytics2.AnalyticsConfigRepository
import app.factory2.GeneralInfo
import app.library.LibraryItem
import com.evsanor.pressreader.android.core.ServiceManager
import com.google.gson.JsonArray
import com.google.gson.JsonObject
import events.KymEventRepository
import java.text.SimpleDateFormat
import java.util.Locale

/**
 * Builds the KYM ("know your market") reading and download events and queues them in [repository]
 * until they are sent with the analytics configuration's settings.
 */
class KymAnalyticsDataService(
    val configRepository: AnalyticsConfigRepository,
    val generalInfo: GeneralInfo,
    val serviceManager: ServiceManager,
    val repository: KymEventRepository
) {

    /** One event: its type, the issue it is about, who read it on which device, and extra values. */
    class Payload(val type: String, val json: JsonObject) {
        private val values = JsonArray()

        init {
            json.add("values", values)
        }

        fun addValue(value: String) {
            values.add(value)
        }
    }

    fun createPayload(type: String, item: LibraryItem): Payload {
        val json = JsonObject()
        json.addProperty("type", type)
        json.addProperty("cid", item.getCid())
        item.issueDate?.let { json.addProperty("issueDate", SimpleDateFormat("yyyyMMdd", Locale.US).format(it)) }
        json.addProperty("deviceId", generalInfo.deviceId)
        json.addProperty("appVersion", generalInfo.appVersion)
        serviceManager.currentService?.let { json.addProperty("account", it.accountNumber) }
        json.addProperty("time", System.currentTimeMillis())
        return Payload(type, json)
    }

    fun send(payload: Payload) {
        repository.add(payload.type, payload.json.toString())
    }
}
