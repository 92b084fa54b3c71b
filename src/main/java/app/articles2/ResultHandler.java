package app.articles2;

import android.widget.Toast;

import com.evsanor.pressreader.android.reading.nativeflow.ArticleDetailsView;
import com.evsanor.pressreader.android.reading.nativeflow.comments.AddCommentView;

import java.util.HashMap;
import java.util.List;
import java.util.Set;

import app.events.ServiceChanged;
import app.feed.adapter.GiftViewHolder;
import app.translate.ListFragment;
import app.navigation.ActivityUtils;
import kotlin.jvm.functions.Function1;
import app.fragment.ext.FunctionInvokeKt;
import app.comments.model.PageSet;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import timber.log.Timber;

/**
 * RxJava Function and Consumer chosen by type, with target holding a different object in each
 * case. As a Function, type 0 writes collection id sets into each PageSet of the stored list and
 * returns that list; any other type delegates to a stored Kotlin Function1. As a Consumer, type 0
 * applies a ServiceChanged event to an ArticleDetailsView. Type 1 logs an error and messages the
 * AddCommentView's handler, type 2 refreshes a ListFragment, and any other type shows a gift error
 * toast.
 */
public final class ResultHandler implements Consumer, Function {
    public final Object target;
    public final int type;

    public ResultHandler(Object tag, int type) {
        this.target = tag;
        this.type = type;
    }

    @Override
    public Object apply(Object a) {
        switch (type) {
            case 0:
                List data = (List)target;
                HashMap result = (HashMap)a;

                for(PageSet entry: (List<PageSet>)data) {
                    // Entries are changed in place. An entry whose id is missing from the map gets
                    // null, because HashMap.get returns null for absent keys.
                    Set ids = (Set)result.get(entry.id);
                    entry.setCollections(ids);
                }
                return (List)target;
            default:
                return (List) FunctionInvokeKt.invokeChecked((Function1)target, "$tmp0", a, "p0", a);
        }
    }

    @Override
    public void accept(Object o) {
        switch (type) {
            case 0:
                ArticleDetailsView view = (ArticleDetailsView)target;
                ServiceChanged sc = (ServiceChanged)o;
                view.service = sc.service;
                // The mode is reapplied for the new service first. Content views are rebuilt only
                // if content is already loaded.
                view.applyMode(view.state.mode);
                if (view.hasContent()) {
                    view.buildContentViews();
                    view.updateButtonVisibility();
                }
                break;
            case 1:
                AddCommentView commentView = (AddCommentView) target;
                Throwable error = (Throwable)o;

                Timber.e(error);
                commentView.getMessageHandler().sendEmptyMessage(200005);
                break;
            case 2:
                ListFragment listFragment = (ListFragment) target;

                listFragment.refresh();
                break;
            default:
                GiftViewHolder holder = (GiftViewHolder)target;

                Throwable error2 = (Throwable)o;

                // The progress indicator is hidden first; the toast then shows the error's
                // localized message with the long duration.
                holder.dismissProgress();
                Toast.makeText(ActivityUtils.getActivity(holder.itemView.getContext()), error2.getLocalizedMessage(), 1).show();
        }
    }
}
