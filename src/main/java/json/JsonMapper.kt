package json

import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.google.gson.TypeAdapterFactory

/**
 * The JSON mapping of one API: Gson with the API's own type adapters, given through [Builder].
 */
class JsonMapper(builder: Builder) {

    class Builder {
        internal val factories = ArrayList<TypeAdapterFactory>()

        fun add(factory: TypeAdapterFactory): Builder {
            factories.add(factory)
            return this
        }
    }

    val gson: Gson = GsonBuilder().apply { builder.factories.forEach { registerTypeAdapterFactory(it) } }.create()

    fun toJson(value: Any?): String = gson.toJson(value)

    fun <T> fromJson(json: String, type: Class<T>): T = gson.fromJson(json, type)
}
