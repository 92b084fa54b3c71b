/*
 * RxJava Consumer and Function whose behaviour depends on type and on the object held in target.
 * As a Consumer, type 0 posts ProfileFollowers into a MutableLiveData and any other type dismisses
 * a ProgressDialog2. As a Function, type 0 turns PageSet entries into a collections request, type
 * 1 passes a string through after finishing the item's parse context, and any other type loads a
 * list through a CollectionSource.
 */
package app.articles2;

import com.evsanor.pressreader.android.core.Service;

import io.reactivex.Single;
import java.util.HashSet;
import java.util.List;

import app.account4.PageSetApi;
import app.events.ProfileFollowers;
import app.library.LibraryItem;
import articles.ParseContext;
import app.comments.model.PageSet;
import app.progress.ProgressDialog2;
import sources.CollectionSource;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import androidx.lifecycle.MutableLiveData;
import io.reactivex.internal.operators.single.SingleMap;

public final class MappingFunction implements Consumer, Function {
    public final int  type;
    public final Object target;

    public MappingFunction(Object target, int type) {
        this.type = type;
        this.target = target;
    }

    @Override
    public void accept(Object e) {
        switch (type) {
            case 0:
                ((MutableLiveData)target).postValue((ProfileFollowers) e);
                break;
            default:
                ProgressDialog2 progress = (ProgressDialog2) target;

                progress.dismiss();

                break;
        }
    }

    @Override
    public Object apply(Object a) {
        switch (type) {
            case 0:
                Service service = (Service)target;
                List entries = (List)a;

                // The ids go into a set, so duplicate page set ids are requested once.
                // ResultHandler type 0 then writes the collections back onto the same entries and
                // returns that list.
                HashSet<String> result = new HashSet<>();
                for (PageSet entry :(List<PageSet>)entries) {
                    result.add(entry.id);
                }
                Single collections = PageSetApi.getCollectionsForPageSets(service, result);
                return new SingleMap<>(collections, new ResultHandler(entries, 0));
            case 1:
                LibraryItem item = (LibraryItem) target;
                String value = (String) a;

                ParseContext mp = item.getArticleMap();
                // An item without an article map is skipped; either way the string is returned
                // unchanged.
                if (mp != null) {
                    mp.finish();
                }

                return value;
            default:
                CollectionSource source = (CollectionSource) target;
                List list = (List)a;

                return Single.just(source.load(list));
        }
    }

}
