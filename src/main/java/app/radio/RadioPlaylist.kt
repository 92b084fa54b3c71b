/*
 * Keeps an in-memory list of radio articles and a current index, and posts a playback event each
 * time the index moves. The init block loads all feed content through ArticleLoader, drops
 * articles with empty preview text and passes the result to an ActionConsumer. open steps back
 * and, near the start, prepends earlier feed items. advance steps forward and, near the end,
 * appends more. Both loaders turn feed items into radio articles with buildRadioArticles.
 */
package app.radio

import android.text.TextUtils

import app.click.ActionConsumer

import app.di3.ListMapper
import app.publications.ResultMapper

import feed.AbstractFeedSource
import feed.AddFlowBlocksLambda
import feed.BaseFeed
import feed.FeedAppender
import feed.SwitchedFunctionMapper

import app.catalog.items.Article
import app.catalog.items.ArticleItem

import account.PanelConsumer
import account.VersionConsumer

import io.reactivex.Single
import io.reactivex.functions.Function

import playback.MoveForwardEvent
import playback.PlaybackEvent
import playback.PreviousArticleEvent
import playback.ReplayEvent

import model.Article as RadioArticle

import app.di4.AppContainer

class RadioPlaylist(val stationId: String?, val provider: BaseFeed, val radioId: String?): PlaybackSource() {

  override fun getCount() = index

  override fun getPageCount() = 0

  override fun getTitle() = "en"

  override fun getArticlesAt(index: Int) = null

  override fun getIssues() = null

  override fun selectPage(page: Int) { }

  override fun hasMore(): Boolean {
    return AppContainer.current().appConfiguration.isEnabled()
  }

  override fun reload() {
    // Replays the current article, so at least one article must be loaded for the lookup to
    // succeed.
    post(PlaybackEvent(articles[index], ReplayEvent))
  }

  override fun close() { }

  override fun pause() {
    // Passes true, which skips the filter check in advance.
    advance(true)
  }

  override fun resume() {
    // Passes false, so filter.accept decides whether to move on.
    advance(false)
  }

  override fun release() {
  }

  override fun stop() { }


  val articles = ArrayList<RadioArticle>()
  var index = 0

  /** The index of the article playing, as set when the playlist is ready. */
  var position: Int
    get() = index
    set(value) { index = value }

  init {
    // Keeps only the radio articles whose text is not empty
    disposables.add(
      Single.fromCallable(ArticleLoader(this))
        .map(ResultMapper({ radioArticles: List<RadioArticle> ->
          radioArticles.filter { !TextUtils.isEmpty(it.article?.textPreview) }.toList()
        }, 2))
        .subscribe(ActionConsumer(this, 2))
    )
  }

  // Previous article playback; loads earlier articles when close to the start
  override fun open(): Unit {
    // At the first article, going back does nothing and posts no event.
    if (index == 0) return
    index--
    post(PlaybackEvent(articles[index], PreviousArticleEvent))
    // Each step back that lands within two of the start requests earlier items again.
    if (index <= 2) {
      val feed = provider
      if (feed is AbstractFeedSource) {
        disposables.add(
          feed.loadPrevious()
            .map(SwitchedFunctionMapper(AddFlowBlocksLambda(feed), 0) as Function<List<Article>, List<Article>>)
            .map(FeedAppender(feed, false))
            .map(RadioArticleMapper({ flowObjects: List<Article> -> buildRadioArticles(flowObjects) }, 0))
            .subscribe(PanelConsumer({ list: List<RadioArticle> ->
              articles.addAll(0, list)
              // Shifts the index by the prepended count so it still points at the same article:
              // index 1 with 5 new items becomes 6.
              index += list.size
            }, 3))
        )
      }
    }
  }

  // Next article playback, manually or automatic; loads more articles when close to the end
  fun advance(onResume: Boolean) {
    if (onResume || filter.accept(articles[index])) {
      // At the last article, going forward stops without posting an event.
      if (index >= articles.size - 1) return
      index++
      post(PlaybackEvent(articles[index], MoveForwardEvent))
      // With 10 articles, moving to index 8 triggers an append.
      if (index >= articles.size - 2) {
        disposables.add(
          provider.loadWithRetry()
            .map(ListMapper({ flowObjects: List<Article> -> buildRadioArticles(flowObjects) }, 1))
            .subscribe(VersionConsumer({ list -> articles.addAll(list as List<RadioArticle>) }, 3))
        )
      }
    }
  }

  // Flattens the feed items and their sub-articles into radio articles
  fun buildRadioArticles(loadedData: List<Article>): List<RadioArticle> =
    loadedData.filterIsInstance<ArticleItem>()
      .flatMap { item ->
        val articleList = mutableListOf(item.article)
        // Sub-articles follow their parent in order. A null list adds nothing.
        item.article.subArticles?.let { articleList.addAll(it) }
        articleList
      }
      .map { RadioArticle(radioId, it) }
      .toList()
}
