package app.radio

import java.util.concurrent.Callable

import model.Article as RadioArticle

// Gets all loaded feed content and wraps it in radio article objects
class ArticleLoader(val playlist: RadioPlaylist) : Callable<List<RadioArticle>> {
  /**
   * Runs on whatever thread subscribes, so loading the provider's data stays off the caller's
   * thread.
   */
  override fun call() = playlist.buildRadioArticles(playlist.provider.loadedData)
}
