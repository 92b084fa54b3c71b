/*
 * Stateless helper with two roles. As an image link listener it opens an ArticleRef's link with an
 * ACTION_VIEW intent; as an RxJava Predicate it passes only ServiceChanged events for the main
 * service.
 */
package app.articles2;

import android.content.Intent;
import android.net.Uri;

import app.di4.AppContainer;
import app.events.ServiceChanged;
import articles.ArticleImage;
import com.evsanor.pressreader.android.reading.simple.ArticleImages;
import model.ArticleLink;
import model.ArticleRef;
import io.reactivex.functions.Predicate;

public final class LinkOpener implements Predicate, ArticleImages.LinkListener {
    public static final LinkOpener defaultInstance = new LinkOpener();

    public static final LinkOpener secondInstance = new LinkOpener();

    @Override
    public final void onLinkClick(ArticleImage article) {
        // The clicked image must be an ArticleRef whose link is an ArticleLink, or these casts
        // throw.
        ArticleLink link = (ArticleLink) ((ArticleRef) article).link;
        // The activity is started from the application context rather than an activity, which
        // Android allows only with FLAG_ACTIVITY_NEW_TASK.
        AppContainer.current().appContext.startActivity(new Intent("android.intent.action.VIEW", Uri.parse(link.url)).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
    }

    @Override
    public final boolean test(Object obj) {
        ServiceChanged event = (ServiceChanged) obj;
        return event.service.isMainService;
    }
}
