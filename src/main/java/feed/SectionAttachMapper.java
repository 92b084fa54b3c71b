package feed;

import collections.CollectionLoader;
import io.reactivex.Single;
import app.catalog.items.ArticleItem;
import app.catalog.items.Article;

import java.util.List;
import io.reactivex.functions.Function;

public final class SectionAttachMapper implements Function {
    public final int mode;
    public final Object target;

    public SectionAttachMapper(Object obj, int i) {
        this.mode = i;
        this.target = obj;
    }

    @Override
    public final Object apply(Object obj) {
        int i = this.mode;
        Object obj2 = this.target;
        switch (i) {
            // Tags every item of type 2 with the category feed's section. Type-2 items are cast to
            // ArticleItem, so another class with that type would throw.
            case 0:
                CategoryFeed categoryFeed = (CategoryFeed) obj2;
                List list = (List) obj;
                // Without a section, the list is emitted unchanged.
                if (categoryFeed.section != null) {
                    for (Article item : (List<Article>) list) {
                        if (item.getType() == 2) {
                            ((ArticleItem) item).article.setFeedSection(categoryFeed.section);
                        }
                    }
                }
                return Single.just(list);
            default:
                // Maps the list through CollectionLoader.mapItems with an empty string and null
                // for its other two arguments.
                return ((CollectionLoader) obj2).mapItems((List) obj, "", null);
        }
    }
}
