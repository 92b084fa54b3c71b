package com.evsanor.pressreader.android.core.net.exception;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;

import java.util.Map;

/**
 * An error answer of the REST API: the HTTP status and the answer's text. When the text is a JSON
 * object, its "message" and "messageKey" members (any letter case) give the message and the key.
 */
public class JsonException extends Exception {

    public final int statusCode;
    public final String content;
    public final String messageKey;

    public JsonException(String content, int statusCode) {
        super(member(content, "message") != null ? member(content, "message") : content);
        this.statusCode = statusCode;
        this.content = content;
        this.messageKey = member(content, "messageKey");
    }

    private static String member(String content, String name) {
        if (content == null) {
            return null;
        }
        try {
            JsonElement root = JsonParser.parseString(content);
            if (!root.isJsonObject()) {
                return null;
            }
            JsonObject object = root.getAsJsonObject();
            for (Map.Entry<String, JsonElement> entry : object.entrySet()) {
                if (entry.getKey().equalsIgnoreCase(name) && entry.getValue() instanceof JsonPrimitive) {
                    return entry.getValue().getAsString();
                }
            }
            return null;
        } catch (RuntimeException e) {
            return null;
        }
    }
}
