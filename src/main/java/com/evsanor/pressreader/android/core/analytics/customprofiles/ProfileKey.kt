package com.evsanor.pressreader.android.core.analytics.customprofiles

import com.google.gson.JsonObject

/**
 * An analytics profile an article belongs to: the profile's id and the version of its definition.
 */
class ProfileKey(@JvmField val id: String, @JvmField val version: Int) {

    override fun equals(other: Any?): Boolean = other is ProfileKey && other.id == id && other.version == version

    override fun hashCode(): Int = id.hashCode() * 31 + version

    companion object {
        /** Reads {"id", "version"} (either case of the first letter); a missing version is 0. */
        @JvmStatic
        fun fromJson(json: JsonObject): ProfileKey {
            val id = (json.get("id") ?: json.get("Id"))?.takeIf { it.isJsonPrimitive }?.asString ?: ""
            val version = (json.get("version") ?: json.get("Version"))?.takeIf { it.isJsonPrimitive }?.asInt ?: 0
            return ProfileKey(id, version)
        }
    }
}
