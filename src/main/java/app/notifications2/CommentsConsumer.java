/*
 * Rx consumer that dispatches on the kind number given at construction, each kind expecting its
 * own target type and value type. The kinds restart downloads on a library change, post item
 * events on the app bus, switch a comments thread view to the right service, reset a list screen
 * into its loading state, and load a gift campaign's background image. Any other kind dismisses a
 * progress dialog, and target and value are cast without checks.
 */
package app.notifications2;

import android.view.View;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.google.gson.JsonElement;
import com.evsanor.camdennews.android.R;
import com.evsanor.pressreader.android.core.Service;
import com.evsanor.pressreader.android.core.downloading.DownloadService;
import com.evsanor.pressreader.android.reading.nativeflow.comments.BaseCommentsThreadView;

import app.di4.AppContainer;
import app.events.ServiceChanged;
import app.feed.adapter.GiftViewHolder;
import app.library.MyLibraryCatalog;
import app.translate.ListFragment;

import app.bus.EventBus;

import config.ApiConfig;

import items.ItemsEvent;

import java.util.Objects;

import app.progress.ProgressDialog2;
import io.reactivex.functions.Consumer;

public final class CommentsConsumer implements Consumer {
    public final int kind;
    public final Object target;

    public CommentsConsumer(Object obj, int i) {
        this.kind = i;
        this.target = obj;
    }

    @Override
    public final void accept(Object obj) {
        // The kind fixed at construction decides both casts below; a value of another type throws
        // ClassCastException.
        switch (this.kind) {
            case 0: {
                DownloadService service = (DownloadService) this.target;
                MyLibraryCatalog.LibraryChangedEvent libraryChangedEvent = (MyLibraryCatalog.LibraryChangedEvent) obj;
                int i = DownloadService.DEFAULT_ARG;
                // The event's contents are not read: every library change requests downloads for
                // all items, with false as the second argument.
                service.startDownloading(DownloadService.DownloadRequest.forAllItems(), false);
                return;
            }
            case 1: {
                String str = (String) this.target;
                int[] iArr = (int[]) obj;
                // The target string and the int array value are wrapped into one items event and
                // posted on the shared bus.
                EventBus.instance.post(new ItemsEvent(str, iArr));
                return;
            }
            case 2: {
                BaseCommentsThreadView baseCommentsThreadView = (BaseCommentsThreadView) this.target;
                ServiceChanged serviceChanged = (ServiceChanged) obj;
                int i = BaseCommentsThreadView.DEFAULT_ID;
                Objects.requireNonNull(baseCommentsThreadView);
                Service service = serviceChanged.getSecondaryService();
                // Uses the event's service only when its secondary service exists and has the same
                // id as the view's current service; otherwise, for example with ids 5 and 8 or no
                // secondary service, the view gets the service manager's default.
                if (service == null || service.id != baseCommentsThreadView.service.id) {
                    baseCommentsThreadView.setService(AppContainer.current().getServiceManager().getDefaultService());
                    return;
                } else {
                    baseCommentsThreadView.setService(serviceChanged.service);
                    return;
                }
            }
            case 3: {
                ListFragment listFragment = (ListFragment) this.target;
                JsonElement jsonElement = (JsonElement) obj;
                int i = ListFragment.LIST_ID;
                // showLoading runs first and showContent last, with the items cleared, the
                // progress message shown and the list hidden in between.
                listFragment.showLoading();
                listFragment.clearItems();
                listFragment.findViewById(R.id.progressMessage).setVisibility(View.VISIBLE);
                listFragment.listView.setVisibility(View.GONE);
                listFragment.showContent();
                return;
            }
            case 4: {
                GiftViewHolder giftViewHolder = (GiftViewHolder) this.target;
                ApiConfig apiConfig = (ApiConfig) obj;
                // Relative links are resolved against the configured base URL.
                if (!giftViewHolder.campaign.backgroundImageUrl.startsWith("http")) {
                    giftViewHolder.campaign.backgroundImageUrl = ApiConfig.source().getValue().baseUrl + giftViewHolder.campaign.backgroundImageUrl;
                }
                // Stores the final URL, including any base URL prefix added above, on the holder.
                giftViewHolder.loadedImageUrl = giftViewHolder.campaign.backgroundImageUrl;
                // Loads through the application context and fits the image inside the background
                // view with a fit-centre transform.
                Glide.with(AppContainer.current().appContext).load(giftViewHolder.campaign.backgroundImageUrl).apply(RequestOptions.bitmapTransform(new com.bumptech.glide.load.resource.bitmap.FitCenter())).into(giftViewHolder.imageBackground);
                return;
            }
            default:
                ((ProgressDialog2) this.target).dismiss();
                return;
        }
    }
}
