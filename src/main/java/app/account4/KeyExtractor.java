package app.account4;

import com.google.gson.JsonElement;

import nr.Function;

public final class KeyExtractor implements Function {
    public static final KeyExtractor INSTANCE = new KeyExtractor();

    @Override // nr.Function
    public final Object apply(Object obj) {
        return ((JsonElement) obj).getAsJsonObject().get("Key").getAsString();
    }
}
