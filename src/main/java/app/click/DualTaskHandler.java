/*
 * Puts two RxJava callbacks in one class, a Consumer and a Function, and casts the Object target
 * to whatever type the chosen behaviour needs. With kind 0 it completes device authorization with
 * a received Service, or builds the favourite request for the viewer's current issue. Any other
 * kind redraws a render view when told it changed, or turns a JSON array into parsed articles. A
 * target that does not match the kind makes the cast throw ClassCastException.
 */
package app.click;

import app.account3.DeviceAuthorizer;
import services.FavoritesService;
import app.ads2.ArticleDataProvider;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.evsanor.pressreader.android.NewspaperView;
import com.evsanor.pressreader.android.core.Service;
import com.evsanor.pressreader.android.newspaperview.BaseRenderView;
import articles.Article;
import io.reactivex.schedulers.Schedulers;
import logging.Logger;
import io.reactivex.functions.Function;

import java.util.ArrayList;
import io.reactivex.functions.Consumer;

// kind selects which of the two wrapped callbacks runs
public final class DualTaskHandler implements Function, Consumer {
    public final Object target;
    public final int kind;


    public DualTaskHandler(Object object, int n) {
        this.target = object;
        this.kind = n;

    }

    @Override
    public void accept(Object object) {
        switch (this.kind) {
            default: {
                BaseRenderView.InvalidateListener invalidateListener = (BaseRenderView.InvalidateListener) this.target;
                Boolean changed = (Boolean) object;
                int n = BaseRenderView.InvalidateListener.RENDER_VIEW_TYPE;
                // A false value skips the redraw; postInvalidate can be called from a thread other
                // than the UI thread.
                if (changed) {
                    invalidateListener.view.postInvalidate();
                }
                return;
            }

            case 0: {
                DeviceAuthorizer deviceAuthorizer = (DeviceAuthorizer) this.target;

                // The service is stored before completeAuthorization(true) runs, so that step can
                // read it.
                deviceAuthorizer.service = ((Service) object);
                deviceAuthorizer.completeAuthorization(true);
                return;
            }
        }
    }

    @Override
    public Object apply(Object object) {
        switch (this.kind) {
            default: {
                ArticleDataProvider articleDataProvider = (ArticleDataProvider) this.target;

                JsonArray jsonArray = (JsonArray) object;
                ArrayList<JsonElement> elements = new ArrayList<>(jsonArray.size());

                for (JsonElement jsonElement : jsonArray) {
                    elements.add(jsonElement);

                }

                ArrayList<Article> articles = new ArrayList<>(jsonArray.size());

                for (JsonElement jsonElement : elements) {
                    // An element that is not a JSON object throws here, outside the try, and ends
                    // the whole mapping.
                    JsonObject jsonObject = jsonElement.getAsJsonObject();

                    // Each element is parsed on its own: a null result is dropped and a thrown
                    // error is logged under the DataProvider tag, so three elements with one
                    // failing yield two articles.
                    try {
                        Article article = articleDataProvider.parseArticle(jsonObject, false);
                        if (article != null) {
                            articles.add(article);
                        }

                    } catch (Throwable throwable) {
                        Logger.TaggedLogger logger = Logger.logger;
                        logger.setTag("DataProvider");
                        logger.error(throwable);

                    }
                }


                return articles;
            }

            // Kind 0 falls through this empty case to the favourite request below.
            case 0:
        }

        NewspaperView newspaperView = (NewspaperView) this.target;
        Boolean value = (Boolean) object;
        // Builds the favourites request for the current item's service and runs it on the
        // scheduler named by Schedulers.io().
        return new FavoritesService().setFavorite(newspaperView.favouritesRepository.forService(newspaperView.currentItem.getServiceName()), newspaperView.favoriteIssue.catalogId, value).subscribeOn(Schedulers.io());
    }
}
