/*
 * Adapts a Kotlin function, or an Article plus a JSON response, to an RxJava Function chosen by
 * the constructor's type. Types 0 to 2 cast the function's result to BookPagedResult, List or
 * AccessStatus. Any other type parses the response's article array into a new list.
 */
package books;

import app.fragment.ext.FunctionInvokeKt;
import app.newspaper.xml.ArticleParser;
import articles.Article;
import com.google.gson.JsonElement;
import com.evsanor.pressreader.android.core.catalog.books.data.model.BookPagedResult;
import di.AccessStatus;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import kotlin.jvm.functions.Function1;

import io.reactivex.functions.Function;
import timber.log.Timber;

public final class ArticleMapper implements Function {
    public final int type;
    public final Object source;

    @Override
    public final Object apply(Object obj) {
        switch (this.type) {
            case 0:
                return (BookPagedResult) FunctionInvokeKt.invokeChecked((Function1) this.source, "$tmp0", obj, "p0", obj);
            case 1:
                return (List) FunctionInvokeKt.invokeChecked((Function1) this.source, "$tmp0", obj, "p0", obj);
            case 2:
                return (AccessStatus) FunctionInvokeKt.invokeChecked((Function1) this.source, "$tmp0", obj, "p0", obj);
            default:
                Article article = (Article) this.source;
                JsonElement jsonElement = ((JsonElement) obj).getAsJsonObject().get("Articles");
                ArrayList arrayList = new ArrayList();
                // A value that is not an array yields an empty list and leaves the source article
                // unchanged.
                if (jsonElement.isJsonArray()) {
                    Iterator<JsonElement> it = jsonElement.getAsJsonArray().iterator();
                    while (it.hasNext()) {
                        JsonElement next = it.next();
                        // Each entry is parsed on its own, and one that is not an object or fails
                        // to parse is logged and skipped. For example, with three entries where
                        // the second fails, two articles are returned and the same two are
                        // appended to the source article's imageList.
                        try {
                            Article parseArticle = ArticleParser.parseArticle(next.getAsJsonObject());
                            article.imageList.add(parseArticle);
                            arrayList.add(parseArticle);
                        } catch (Exception e) {
                            Timber.e(e);
                        }
                    }
                }
                return arrayList;
        }
    }

    public ArticleMapper(Object source, int type) {
        this.type = type;
        this.source = source;
    }
}
