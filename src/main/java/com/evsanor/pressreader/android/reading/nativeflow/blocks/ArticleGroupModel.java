package com.evsanor.pressreader.android.reading.nativeflow.blocks;

import java.util.ArrayList;
import java.util.List;

import app.catalog.items.Article;
import app.catalog.items.ArticleItem;

/**
 * A feed block showing several article cards in one row; type is the layout hint the group was
 * built for and articles the cards in display order.
 */
public class ArticleGroupModel implements Article {
    public final int type;
    public final List<ArticleItem> articles;

    public ArticleGroupModel(int type, List<ArticleItem> articles) {
        this.type = type;
        this.articles = articles != null ? articles : new ArrayList<>();
    }

    /** The cards of the group; the same list as articles. */
    public List<ArticleItem> getItems() {
        return articles;
    }

    @Override
    public int getType() {
        return type;
    }

    /** The group is identified by its first card, so a reload keeps it in place. */
    @Override
    public String getToken() {
        return articles.isEmpty() ? null : articles.get(0).getToken();
    }

    @Override
    public long getItemId() {
        String token = getToken();
        return token != null ? token.hashCode() : hashCode();
    }
}
