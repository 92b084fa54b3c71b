/*
 * Builds a fresh JSON object holding ok set to true on each call, so callers may change it freely;
 * the private constructor leaves INSTANCE as the only instance.
 */
package app.collections3;

import com.google.gson.JsonObject;

import java.util.concurrent.Callable;

import json.JsonUtils;

final class OkResponseTask implements Callable<JsonObject> {

    static final OkResponseTask INSTANCE = new OkResponseTask();

    private OkResponseTask() {
    }

    @Override
    public JsonObject call() {
        JsonUtils.JsonObjectBuilder builder = new JsonUtils.JsonObjectBuilder();
        builder.json.addProperty("ok", Boolean.TRUE);
        return builder.json;
    }
}
