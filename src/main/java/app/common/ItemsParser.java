/*
 * Maps an incoming event to a result by kind. Kind 0 answers whether the order's current service
 * offers the issue's publication for free. Other kinds read a JSON page of similar stories: a
 * non-empty Items array advances the loader's offset and fetches those articles, an empty one
 * marks the end and yields just an end marker, and anything else becomes an IOException error.
 */
package app.common;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.evsanor.pressreader.android.core.Service;
import com.evsanor.pressreader.android.core.catalog.Publication;

import io.reactivex.Single;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import feed.SimilarStoriesLoader;
import feed.SourceArticlePrependConsumer;
import app.catalog.items.EndMarker;
import io.reactivex.functions.Function;
import io.reactivex.internal.operators.single.SingleDoOnSuccess;

public final class ItemsParser implements Function {
    public final int kind;
    public final Object source;

    @SuppressWarnings("unchecked")
    @Override
    public final Object apply(Object event) {
        switch (kind) {
            case 0:
                OrderHelper helper = (OrderHelper) source;
                OrderHelper.OrderState target = (OrderHelper.OrderState) event;
                Service service = helper.state.service;
                Publication newspaper;
                boolean result;

                // False when there is no service, no publication for it, or a publication that is
                // not free.
                if (service != null
                        && (newspaper = helper.serviceStore.findPublication(service, helper.state.issueKey)) != null
                        && newspaper.free) {
                    result = true;
                } else {
                    result = false;
                }

                return result;
            default:
                SimilarStoriesLoader loader = (SimilarStoriesLoader) source;
                JsonObject object = ((JsonElement) event).getAsJsonObject();

                if (object.has("Items")) {
                    JsonElement json = object.get("Items");

                    if (json.isJsonArray()) {
                        JsonArray array = json.getAsJsonArray();

                        if (array.size() != 0) {
                            // The first-page test must read offset before it is advanced; the flag
                            // is handed to the success consumer.
                            boolean firstRun = loader.offset == 0;
                            // Offset moves by the page size plus one; from 0, a page of 5 items
                            // leaves it at 6.
                            loader.offset += array.size() + 1;
                            Single flow = new SingleDoOnSuccess<>(loader.fetchPage(array),
                                    new SourceArticlePrependConsumer(loader, firstRun));

                            return flow;
                        } else {
                            // endReached stops further paging, and the list carries only an
                            // EndMarker.
                            loader.endReached = true;
                            List items = new ArrayList();
                            items.add(new EndMarker());

                            return Single.just(items);
                        }
                    }
                }

                return Single.error(new IOException("Something went wrong"));
        }
    }

    public ItemsParser(Object source, int kind) {
        this.kind = kind;
        this.source = source;
    }
}
