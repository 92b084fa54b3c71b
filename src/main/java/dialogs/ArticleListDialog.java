/*
 * Shows a dialog that lists the given article's title first, then asks the service's v1/articles
 * endpoint for the other ids and appends the parsed articles. Adapter rows mirror the articles
 * list by index, so a tap posts an ArticleEvent for articles.get(position) and closes the dialog.
 * dismiss disposes a request that is still pending.
 */
package dialogs;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import androidx.appcompat.app.AppCompatDialog;

import com.google.gson.JsonElement;
import com.evsanor.pressreader.android.core.Service;
import com.evsanor.pressreader.android.core.net.RestRequest;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import app.bus.EventBus;
import app.events.ArticleEvent;
import app.newspaper.xml.ArticleParser;
import articles.Article;
import articles.TextBlock;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import logging.Logger;

/**
 * A dialog listing the articles that belong together (the given article and the others of its
 * ids, loaded from the service); choosing one opens it.
 */
public class ArticleListDialog extends AppCompatDialog {

    public final Service service;
    public final Object source;
    public final Collection ids;
    public final Article article;
    /**
     * Row i of the adapter shows articles[i]; refresh rebuilds all rows from this list, which
     * keeps the two aligned.
     */
    private final List<Article> articles = new ArrayList<>();
    private final CompositeDisposable disposables = new CompositeDisposable();
    private ArrayAdapter<String> adapter;

    public ArticleListDialog(Context context, Service service, Object source, Collection ids, Article article) {
        super(context);
        this.service = service;
        this.source = source;
        this.ids = ids;
        this.article = article;
        // With a null article the list stays empty until the service answers.
        if (article != null) {
            articles.add(article);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ListView list = new ListView(getContext());
        adapter = new ArrayAdapter<>(getContext(), android.R.layout.simple_list_item_1, new ArrayList<>());
        list.setAdapter(adapter);
        list.setOnItemClickListener((parent, view, position, id) -> {
            EventBus.instance.post(new ArticleEvent(articles.get(position)));
            dismiss();
        });
        setContentView(list);
        // refresh needs the adapter created above, so the given article appears before any reply
        // arrives.
        refresh();
        loadArticles();
    }

    private void loadArticles() {
        if (service == null || ids == null || ids.isEmpty()) {
            return;
        }
        ArrayList<String> wanted = new ArrayList<>();
        for (Object id : ids) {
            // Null ids and the given article's own id are skipped so it is not listed twice. Ids
            // are compared as strings, so a numeric id of 42 matches an article id of "42".
            if (id != null && (article == null || !String.valueOf(id).equals(article.getArticleId()))) {
                wanted.add(String.valueOf(id));
            }
        }
        // No request is made when every id was null or belonged to the given article.
        if (wanted.isEmpty()) {
            return;
        }
        RestRequest request = new RestRequest(service, "v1/articles");
        request.addQueryParam("ids", TextUtils.join(",", wanted));
        // The reply is observed on the main thread because addArticles changes the adapter; a
        // failure is only logged and the list stays as it is.
        disposables.add(request.get().observeOn(AndroidSchedulers.mainThread()).subscribe(this::addArticles, Logger::error));
    }

    private void addArticles(JsonElement json) {
        if (json == null || !json.isJsonArray()) {
            return;
        }
        for (JsonElement element : json.getAsJsonArray()) {
            if (element.isJsonObject()) {
                // Entries that are not objects are skipped; parsed articles are appended in the
                // service's order, after the given one.
                articles.add(ArticleParser.parseArticle(element.getAsJsonObject()));
            }
        }
        refresh();
    }

    private void refresh() {
        if (adapter == null) {
            return;
        }
        adapter.clear();
        for (Article item : articles) {
            TextBlock title = item.getTitleBlock(true);
            // When there is no title block or its text is null, the row shows the article id
            // instead.
            adapter.add(title != null && title.text != null ? title.text : String.valueOf(item.getArticleId()));
        }
        adapter.notifyDataSetChanged();
    }

    @Override
    public void dismiss() {
        // clear disposes the pending request, so addArticles does not run after the dialog is
        // dismissed.
        disposables.clear();
        super.dismiss();
    }
}
