/*
 * A feed row that shows a newspaper page set with its owner's name and avatar. bind first works
 * out the reading direction. If the publication is in the subscription store, its flag is used.
 * Otherwise the page set is fetched and the result goes on the main thread to
 * NewspaperInfoConsumer, or to ErrorConsumer on failure. Every path ends in bindNewspaper, which
 * fills the views. Subscriptions go into a shared CompositeDisposable, which bindItem clears along
 * with the recycled images, so a recycled row is not updated by a response meant for its previous
 * item.
 */
package app.feed.adapter;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import app.account4.PageSetApi;
import app.articles2.ArticleSource2;
import app.ixdarix.SwitchDispatcher;
import app.di4.AppContainer;
import app.bus.EventBus;
import app.events.PageSetChangedEvent;
import app.feed.ArticleListener;
import app.feed.model.FeedItemData;
import app.catalog.items.Article;
import app.catalog.items.ServiceTokenItem;
import account.ui.PageSetMenuClickHandler;
import app.pdf.PdfDocumentController;
import app.reading.PageSizer;
import io.reactivex.internal.observers.ConsumerSingleObserver;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.functions.Consumer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.Single;
import io.reactivex.internal.operators.single.SingleFlatMap;
import images.ViewImageRecycler;
import io.reactivex.internal.functions.Functions;

import com.evsanor.camdennews.android.R;
import com.evsanor.pressreader.android.core.Service;
import com.evsanor.pressreader.android.core.catalog.Publication;
import com.evsanor.pressreader.android.reading.nativeflow.views.PageSetView;
import com.evsanor.pressreader.android.view.AvatarView;

public final class NewspaperHolder extends ParallaxViewHolder {

    public static final int viewType = 0;

    public TextView ownerView;
    public PageSetView pageSetView;
    public AvatarView avatarView;
    public View contextMenuView;
    public Service service;

    /**
     * Holds the page-set request and the event subscription of the current binding. clear()
     * disposes them but leaves the container usable for the next bind.
     */
    public CompositeDisposable disposables = new CompositeDisposable();

    @Override
    public void bindItem() {
        // Releases the page thumbnail and avatar images before the holder is reused.
        ViewImageRecycler.recycle(pageSetView.getContext(), pageSetView.singlePageView);
        ViewImageRecycler.recycle(itemView.getContext(), avatarView);
        disposables.clear();
    }

    public NewspaperHolder(View itemView) {
        super(itemView);
        // Views are looked up once here. An id missing from the layout leaves its field null, and
        // bindNewspaper would then throw.
        ownerView = itemView.findViewById(R.id.owner);
        pageSetView = itemView.findViewById(R.id.pages_frame);
        avatarView = itemView.findViewById(R.id.avatar);
        contextMenuView = itemView.findViewById(R.id.image_contextMenu);
    }

    @Override
    public void bind(@NonNull Service service, @NonNull Article item, @NonNull ArticleListener callback, PdfDocumentController documentController, @NonNull PageSizer context, @NonNull ArticleSource2 articleSource) {
        // This cast throws for any item that is not a ServiceTokenItem.
        ServiceTokenItem newspaperItem = (ServiceTokenItem) item;

        this.service = service;
        FeedItemData feedItemData = newspaperItem.details;
        // When the publication is in the subscription store, its right-to-left flag is used and no
        // request is made.
        Publication publication = AppContainer.current().getSubscriptionStore().findPublication(null, feedItemData.cid);
        if (publication != null) {
            bindNewspaper(feedItemData, publication.isRightToLeft, callback, context);
        } else {
            Single loadPageSet = PageSetApi.getPageSet(service, feedItemData.pageSetId);
            SwitchDispatcher dispatcher = new SwitchDispatcher(service, 1);
            // The page-set result is flat-mapped through the dispatcher and delivered on the main
            // thread, so the consumers touch views on the UI thread.
            loadPageSet = new SingleFlatMap(loadPageSet, dispatcher)
                    .observeOn(AndroidSchedulers.mainThread());
            Consumer loadNewspaperInfoConsumer = new NewspaperInfoConsumer(this, feedItemData, callback, context);
            Consumer loadNewspaperErrorConsumer = new ErrorConsumer(this, feedItemData, callback, context);
            ConsumerSingleObserver callbackObserver = new ConsumerSingleObserver(loadNewspaperInfoConsumer, loadNewspaperErrorConsumer);
            // Subscribing starts the request. Adding the observer to disposables lets bindItem
            // cancel it before a late response binds views that now belong to another item.
            loadPageSet.subscribe(callbackObserver);
            disposables.add(callbackObserver);
        }
        // This subscription is disposed together with the request when bindItem clears the
        // container.
        disposables.add(EventBus.instance.listen(PageSetChangedEvent.class)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(Functions.emptyConsumer()));
    }
    /**
     * Fills the row from the feed data. It is called directly from bind, or later from one of the
     * two consumers, so it may run after bind has returned.
     */
    public void bindNewspaper(FeedItemData feedItemData, boolean isRightToLeft, ArticleListener callback, PageSizer context) {
        ownerView.setText(feedItemData.ownerName);

        pageSetView.populate(feedItemData.pages, feedItemData.startIndex, isRightToLeft, true, callback, context);
        avatarView.bind(feedItemData.ownerName, feedItemData.avatarUrl);

        // The click listener is replaced on each binding, so the menu acts on the current item's
        // data.
        contextMenuView.setOnClickListener(new PageSetMenuClickHandler(this, callback, feedItemData, 1));
    }
}
