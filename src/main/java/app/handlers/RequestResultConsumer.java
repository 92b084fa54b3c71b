/*
 * A consumer whose action depends on kind, with target and payload fixed at construction and the
 * emitted value's type also set by kind. Kind 0 requests a direct link for a page set and passes
 * the link to an IssueLookupConsumer for sharing. Kind 1 handles a failed translation in an
 * ArticleDetailsView. Any other kind passes search results to SearchAutoComplete.
 */
package app.handlers;

import android.app.Activity;

import com.google.gson.JsonElement;
import com.evsanor.camdennews.android.R;
import com.evsanor.pressreader.android.reading.nativeflow.ArticleDetailsView;
import com.evsanor.pressreader.android.search.SearchAutoComplete;

import io.reactivex.Single;
import kotlin.Pair;

import app.comments.model.PageSet;
import app.common.Resource;
import languages.LanguageCatalog;
import app.search.ValueHolder;
import io.reactivex.functions.Consumer;
import io.reactivex.internal.functions.Functions;
import io.reactivex.internal.observers.ConsumerSingleObserver;

public final class RequestResultConsumer implements Consumer {
    public RequestResultConsumer(Object t, Object p1, int anInt) {
        this.kind = anInt;
        this.target = t;
        this.payload = p1;
    }
    public final Object target;

    public final Object payload;
    public final int kind;
    @Override
    public final void accept(Object p0) {
        switch (kind) {
            case 0: {
                final Activity activity = (Activity) target;
                final PageSet request = (PageSet) payload;
                final JsonElement element = (JsonElement) p0;

                // The link request uses the page set's service and a set that holds only page 0;
                // the emitted JSON element goes to the lookup consumer, which reads the issue name
                // from it.
                Single directLink = ShareHelper.getDirectLink(activity,
                        request.service, null, null, request, new ZeroIntSet());

                IssueLookupConsumer lookupConsumer = new IssueLookupConsumer(element, activity);
                // RxJava's ON_ERROR_MISSING routes a failed link request to RxJavaPlugins.onError
                // as an OnErrorNotImplementedException instead of showing it to the user.
                Consumer<Throwable> onError = Functions.ON_ERROR_MISSING;
                directLink.subscribe(new ConsumerSingleObserver<>(lookupConsumer, onError));

            }
            break;
            case 1: {
                final ArticleDetailsView detailsView = (ArticleDetailsView) target;
                final LanguageCatalog.LanguageOption languageOption = (LanguageCatalog.LanguageOption) payload;
                final Throwable throwable = (Throwable) p0;

                // A failure still caches a Success resource, with false as its first flag, under
                // the same article-name and language key the success path uses, then shows the
                // throwable's message in a connection error notification.
                final Resource.Success resource = new Resource.Success<>(false, false);
                detailsView.listener.onResourceChanged(resource, detailsView.article);
                detailsView.resultCache.put(new Pair<>(detailsView.article.getName(), languageOption.code), resource);

                detailsView.getUserNotification().create(detailsView.getContext(),
                        detailsView.getContext().getResources().getString(R.string.error_connection),
                        throwable.getMessage()).show();
            }
            break;
            default:
                final SearchAutoComplete searchAutoComplete = (SearchAutoComplete) target;
                final CharSequence text = (CharSequence) payload;
                final ValueHolder results = (ValueHolder) p0;
                SearchAutoComplete.updateSuggestions(searchAutoComplete, text, results);
                break;
        }
    }
}
