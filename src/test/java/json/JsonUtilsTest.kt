/*
 * Pins down how the JsonUtils readers treat a Gson JsonObject. An absent key, a JSON null, a null
 * source and a value of the wrong kind all read as the default. A dotted key walks nested objects,
 * unless a member is literally named with the dots. The find methods take the first listed key
 * that yields a value, and normalize strips null members inside nested objects and arrays. Each
 * test parses its input through the private helper and compares against literal results.
 */
package json

import com.google.gson.JsonObject
import com.google.gson.JsonParser
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test

class JsonUtilsTest {

    /**
     * Parses the text and casts the root to JsonObject, so every input here must be an object
     * literal.
     */
    private fun parse(text: String): JsonObject = JsonParser.parseString(text).asJsonObject

    @Test
    fun missingOrNullKeysReadAsDefaults() {
        val json = parse("""{"name": null, "count": null}""")

        assertNull(JsonUtils.getString(json, "name"))
        assertNull(JsonUtils.getString(json, "absent"))
        assertEquals("none", JsonUtils.getString(json, "name", "none"))
        // With no default given, a null count reads as 0, and below an absent boolean reads as
        // false.
        assertEquals(0, JsonUtils.getInt(json, "count"))
        assertEquals(-1, JsonUtils.getInt(json, "absent", -1))
        assertFalse(JsonUtils.getBoolean(json, "absent"))
        assertNull(JsonUtils.getObject(json, "absent"))
        assertNull(JsonUtils.getArray(json, "absent"))
        // getElement also returns null for a key whose value is JSON null, rather than a JsonNull
        // element.
        assertNull(JsonUtils.getElement(json, "name"))
    }

    @Test
    fun nullSourceReadsAsDefaults() {
        assertNull(JsonUtils.getString(null, "name"))
        assertEquals(7, JsonUtils.getInt(null, "likes", 7))
        assertFalse(JsonUtils.getBoolean(null, "flag"))
    }

    @Test
    fun valueOfAnotherKindReadsAsDefault() {
        val json = parse("""{"author": {"name": "A"}, "tags": "x"}""")

        // The value under author is an object, not a string, so the given fallback comes back.
        assertEquals("fallback", JsonUtils.getString(json, "author", "fallback"))
        assertNull(JsonUtils.getArray(json, "tags"))
        assertNull(JsonUtils.getObject(json, "tags"))
        assertEquals(-1, JsonUtils.getInt(json, "tags", -1))
    }

    @Test
    fun dottedKeysFollowNestedObjects() {
        val json = parse("""{"comments": {"count": 12}, "article": {"ArticleId": "a1"}, "UserFollowers": {"IsFollowing": true}}""")

        assertEquals(12, JsonUtils.getInt(json, "comments.count", 0))
        assertEquals("a1", JsonUtils.getString(json, "article.ArticleId"))
        assertTrue(JsonUtils.getBoolean(json, "UserFollowers.IsFollowing"))
        // The path fails when an intermediate value is a number (count.value) or a segment is
        // missing (similars), and the default 0 is returned.
        assertEquals(0, JsonUtils.getInt(json, "comments.count.value", 0))
        assertEquals(0, JsonUtils.getInt(json, "similars.count", 0))
    }

    @Test
    fun memberNamedWithDotsWinsOverPath() {
        val json = parse("""{"size.width": 3, "size": {"width": 4}}""")

        // Both the flat key and the nested path exist; the expected 3 is the flat member, not the
        // 4 found by walking size then width.
        assertEquals(3, JsonUtils.getInt(json, "size.width", -1))
    }

    @Test
    fun findTakesFirstKeyPresent() {
        val json = parse("""{"Title": null, "caption": "Cap", "width": 10, "size": {"height": 20}, "mastheads": {"colorImageId": "c"}}""")

        // Title is present but null, so it is skipped and caption yields Cap. Likewise, in the int
        // case below, Width misses and width gives 10 before size.width is ever tried.
        assertEquals("Cap", JsonUtils.findString(json, null, "Title", "caption"))
        assertEquals("def", JsonUtils.findString(json, "def", "Url", "url"))
        assertEquals(10, JsonUtils.findInt(json, -1, "Width", "width", "size.width"))
        assertEquals(20, JsonUtils.findInt(json, -1, "Height", "height", "size.height"))
        assertEquals(-1, JsonUtils.findInt(json, -1, "Depth", "depth"))
        assertEquals("c", JsonUtils.findObject(json, "Mastheads", "mastheads")!!.get("colorImageId").asString)
        // Neither key exists, so findObject yields null rather than throwing.
        assertNull(JsonUtils.findObject(json, "Data", "data"))
    }

    @Test
    fun normalizeRemovesNullMembersAtEveryDepth() {
        val json = parse("""{"a": null, "offer": {"motto": null, "text": "t"}, "list": [{"x": null, "y": 1}]}""")

        JsonUtils.normalize(json)

        // normalize works in place: its return is unused and the parsed object itself is compared.
        // Nulls are gone from the top level, from the offer object and from each array element.
        assertEquals(parse("""{"offer": {"text": "t"}, "list": [{"y": 1}]}"""), json)
    }
}
