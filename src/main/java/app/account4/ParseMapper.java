/*
 * Rx mapping function that parses an article from a JSON element with ArticleParser; the element
 * must be a JSON object or getAsJsonObject throws.
 */
package app.account4;

import app.newspaper.xml.ArticleParser;

import com.google.gson.JsonElement;

import java.util.ArrayList;
import io.reactivex.functions.Function;

public final class ParseMapper implements Function {

    public static final ParseMapper INSTANCE = new ParseMapper();

    @Override
    public final Object apply(Object o) {
        JsonElement element = (JsonElement) o;
        return ArticleParser.parseArticle(element.getAsJsonObject());
    }
}
