/*
 * Click listener that holds an article, its tools block and a callback, and on click passes all
 * three to ArticleToolsBlock.handleToolsClick. The clicked view itself is not used.
 */
package app.reading;

import android.view.View;

import articles.Article;

import com.evsanor.pressreader.android.reading.nativeflow.views.ArticleToolsBlock;

public final class ArticleToolsClick implements View.OnClickListener {
    public final Article article;
    public final ArticleToolsBlock toolsBlock;
    public final ArticleToolsBlock.Callback tool;

    public ArticleToolsClick(Article article, ArticleToolsBlock toolsBlock, ArticleToolsBlock.Callback tool) {
        this.article = article;
        this.toolsBlock = toolsBlock;
        this.tool = tool;
    }

    @Override
    public final void onClick(View view) {
        ArticleToolsBlock.handleToolsClick(article, toolsBlock, tool);
    }

 }
