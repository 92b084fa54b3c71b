/*
 * Wraps either a publication or a text string as a list item tagged with kind 1 or 2. It exposes a
 * key for identification and uses value-based equality.
 */
package com.evsanor.pressreader.android.oem.channels.model

import com.evsanor.pressreader.android.core.catalog.Publication

sealed class ChannelsItemView<T>(val value: T, val kind: Int) {

    abstract fun getKey(): Any

    class NewspaperItem(newspaper: Publication) : ChannelsItemView<Publication>(newspaper, 1) {

        override fun getKey() = value.cid
    }

    class TextItem(text: String) : ChannelsItemView<String>(text, 2) {

        override fun getKey() = value
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        // Equality needs the same concrete subclass, kind and value, and hashCode mixes kind and
        // value so equal items hash alike.
        if (javaClass != other?.javaClass) return false

        other as ChannelsItemView<*>

        if (kind != other.kind) return false
        if (value != other.value) return false

        return true
    }

    override fun hashCode(): Int {
        var result = kind
        result = 31 * result + (value?.hashCode() ?: 0)
        return result
    }
}
