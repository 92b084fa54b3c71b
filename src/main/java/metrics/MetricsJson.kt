/*
 * Gives metrics events a fixed JSON shape for Gson: Event holds a name, the app id, a millisecond
 * timestamp and string properties, and AdapterFactory, once registered with a Gson instance,
 * supplies an adapter that writes and reads Event in that shape. Every other type is declined, so
 * Gson handles it as usual.
 */
package metrics

import com.google.gson.Gson
import com.google.gson.TypeAdapter
import com.google.gson.TypeAdapterFactory
import com.google.gson.reflect.TypeToken
import com.google.gson.stream.JsonReader
import com.google.gson.stream.JsonWriter

/**
 * The JSON form of the metrics events sent to the metrics endpoint.
 */
object MetricsJson {

    /** One metrics event of the app [aid]. */
    class Event(val name: String, val aid: String, val time: Long, val properties: Map<String, String>)

    /** Writes [Event]s as {"event", "aid", "ts", "props"}; other types are left to Gson. */
    enum class AdapterFactory : TypeAdapterFactory {
        /**
         * One stateless instance, shared by every Gson that registers it.
         */
        INSTANCE;

        @Suppress("UNCHECKED_CAST")
        override fun <T> create(gson: Gson, type: TypeToken<T>): TypeAdapter<T>? {
            // Returning null tells Gson this factory does not handle the type, so Gson moves on to
            // its other factories.
            if (type.rawType != Event::class.java) {
                return null
            }
            return object : TypeAdapter<Event>() {
                override fun write(out: JsonWriter, value: Event?) {
                    if (value == null) {
                        out.nullValue()
                        return
                    }
                    out.beginObject()
                    out.name("event").value(value.name)
                    out.name("aid").value(value.aid)
                    out.name("ts").value(value.time)
                    out.name("props").beginObject()
                    // Properties are written in the map's iteration order, each as a string member
                    // of the props object.
                    value.properties.forEach { (k, v) -> out.name(k).value(v) }
                    out.endObject()
                    out.endObject()
                }

                override fun read(reader: JsonReader): Event {
                    // Keys missing from the input keep these defaults, so {"event":"open"} reads
                    // back with an empty aid, time 0 and no properties.
                    var name = ""
                    var aid = ""
                    var time = 0L
                    val props = LinkedHashMap<String, String>()
                    reader.beginObject()
                    while (reader.hasNext()) {
                        // Unknown keys are skipped, so extra members do not stop the read.
                        when (reader.nextName()) {
                            "event" -> name = reader.nextString()
                            "aid" -> aid = reader.nextString()
                            "ts" -> time = reader.nextLong()
                            "props" -> {
                                reader.beginObject()
                                while (reader.hasNext()) {
                                    props[reader.nextName()] = reader.nextString()
                                }
                                reader.endObject()
                            }
                            else -> reader.skipValue()
                        }
                    }
                    reader.endObject()
                    return Event(name, aid, time, props)
                }
            } as TypeAdapter<T>
        }
    }
}
