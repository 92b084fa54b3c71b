package app.rx

import com.evsanor.pressreader.android.core.net.RestRequest
import com.google.gson.Gson
import com.google.gson.JsonElement
import io.reactivex.Single
import java.lang.reflect.Type

/**
 * Runs REST requests and maps their JSON answers to the requested types with [gson].
 */
class RxCallAdapter(val gson: Gson) {

    fun <T> get(request: RestRequest, type: Type): Single<T> = request.get().map { parse<T>(it, type) }

    fun <T> post(request: RestRequest, type: Type): Single<T> = request.post().map { parse<T>(it, type) }

    fun <T> parse(json: JsonElement, type: Type): T = gson.fromJson(json, type)
}
