/*
 * Dispatches RxJava Consumer callbacks on the integer kind given at construction, casting both
 * target and the emitted value to the types that branch expects. Kind 0 applies a toolbar or
 * page-mode action to a NewspaperView. Kind 1 forwards three sizes to an Article. Kind 2 fills a
 * RadioPlaylist and emits PlaylistReady. Kind 3 shows a bookmark error dialog, and any other kind
 * dismisses a ProgressDialog2. If kind and target don't match, the first cast throws
 * ClassCastException before any work is done.
 */
package app.click

import android.view.Gravity
import app.bookmarks.BookmarksView
import app.di4.AppContainer
import app.events.PageModes
import app.events.PageModes.Mode
import app.popupmodels.PageSliderModel
import app.popups.PageSliderPopup
import app.progress.ProgressDialog2
import app.radio.RadioPlaylist
import app.radioitems.MetaArticle
import app.radioitems.PlaylistReady
import app.reading.TextStyles
import articles.Article
import app.ads2.DeviceTypes
import com.evsanor.camdennews.android.R
import com.evsanor.pressreader.android.NewspaperView
import io.reactivex.functions.Consumer
import timber.log.Timber
import androidx.appcompat.view.ContextThemeWrapper

/**
 * Every branch of accept casts target and o without a check, so the creator must pair each kind
 * with the target type and event type that branch reads.
 */
class ActionConsumer(val target: Any?, val kind: Int) : Consumer<Any?> {
    override fun accept(o: Any?) {
        when (kind) {
            0 -> {
                val c = target as NewspaperView
                val pageModes = o as PageModes
                val action: Mode = pageModes.action
                try {
                    // Title makes the toolbars visible and opens the drawer only when the article
                    // text view is not showing. The drawer side follows layout direction: RIGHT
                    // when isRightToLeft is true, LEFT otherwise.
                    if (action == Mode.Title) {
                        c.setToolbarsVisible(true)
                        if (!c.flowFragment.isTextViewVisible()) {
                            c.drawerLayout.openDrawer(when (c.isRightToLeft) {
                                true -> Gravity.RIGHT
                                else -> Gravity.LEFT
                            })
                        }
                    } else if (action == Mode.PageSlider) {
                        val anchorView = pageModes.anchorView
                        // The popup is themed by wrapping the anchor view's context in the
                        // day/night base theme, whatever theme the anchor itself uses.
                        val context = ContextThemeWrapper(anchorView.context, R.style.Theme_Pressreader_Base_DayNight)
                        val popup = PageSliderPopup(context, PageViewNavClickListener(c))
                        // Only tablets get the drop-down animation style; on phones the popup
                        // keeps its default animation.
                        if (DeviceTypes.isTablet()) {
                            popup.animationStyle = R.style.DropdownPopupAnimation
                        }
                        popup.showAsDropDown(anchorView)
                        // The model is set after showAsDropDown, built from the view's current
                        // item.
                        popup.setModel(PageSliderModel(c.currentItem))
                    } else if (action == Mode.SetCurrentPage) {
                        // The render view jumps to the page stored in the article's footer, and
                        // nothing happens when the text view state holds no article.
                        val article: Article? = c.flowFragment.getTextViewState().article
                        if (article != null) {
                            c.renderView.setCurrentPage(article.footer)
                        }
                    } else if (action == Mode.PageMode) {
                        // PageMode toggles layout. While double pages are rendered it stores
                        // double-page off for the publication cid, and on phones also stores
                        // single-page on, then switches to single page.
                        if (c.isRenderingDoublePage()) {
                            if (c.isRenderingDoublePage()) {
                                val currentItemPub = c.currentItem
                                if (currentItemPub != null) {
                                    c.preferences.setDoublePageMode(currentItemPub.cid, false)
                                    if (!DeviceTypes.isTablet()) {
                                        c.preferences.setSinglePageMode(c.currentItem.cid, true)
                                    }
                                }
                                // The switch sits outside the null check, so it happens even when
                                // currentItem is null and no preference was written.
                                c.switchToSinglePage()
                            }
                        } else if (!c.isRenderingDoublePage()) {
                            val currentItemPub = c.currentItem
                            if (currentItemPub != null) {
                                c.preferences.setDoublePageMode(currentItemPub.cid, true)
                                if (!DeviceTypes.isTablet()) {
                                    c.preferences.setSinglePageMode(c.currentItem.cid, false)
                                }
                            }
                            c.switchToDoublePage()
                        }
                    } else if (action == Mode.PageView) {
                        // PageView first hides the article text view if it is visible, then
                        // toggles navigation on phones only.
                        val flowFragment = c.flowFragment
                        if (flowFragment != null && flowFragment.isTextViewVisible()) {
                            c.flowFragment.hideTextView(null, false, true)
                        }
                        // Navigation is toggled only when DeviceTypes.isTablet() is false, and the same gate
                        // applies after opening an article.
                        if (!DeviceTypes.isTablet()) {
                            c.toggleNavigation()
                        }
                    } else if (action == Mode.TextView) {
                        // TextView opens an article with a null argument and then applies the same
                        // phone-only navigation toggle.
                        c.openArticle(null)
                        if (!DeviceTypes.isTablet()) {
                            c.toggleNavigation()
                        }
                    } else if (action == Mode.Radio) {
                        c.startArticleActivity()
                    } else if (action == Mode.Favorites) {
                        c.toggleFavourite()
                    } else if (action == Mode.FontIncrease) {
                        // Font scaling changes the shared TextStyles.INSTANCE and is applied only
                        // while the text view is visible. When it is hidden the action does
                        // nothing.
                        val flowFragment = c.flowFragment
                        if (flowFragment != null && flowFragment.isTextViewVisible()) {
                            TextStyles.INSTANCE.increaseScale()
                        }
                    } else if (action == Mode.FontDecrease) {
                        val flowFragment = c.flowFragment
                        if (flowFragment != null && flowFragment.isTextViewVisible()) {
                            TextStyles.INSTANCE.decreaseScale()
                        }
                    } else if (action == Mode.More) {
                        // More, Share and Bookmarks all open the action menu at the event's anchor
                        // view and differ only in the three flags: More passes true/true/true,
                        // Share false/true/false, Bookmarks false/false/true.
                        c.showActionMenu(pageModes.anchorView, true, true, true)
                    } else if (action == Mode.Share) {
                        c.showActionMenu(pageModes.anchorView, false, true, false)
                    } else if (action == Mode.Bookmarks) {
                        c.showActionMenu(pageModes.anchorView, false, false, true)
                    }
                } catch (e: Throwable) {
                    // Any failure is logged and reported with the action name, the exception
                    // message and the current item's title and issue date. It is not rethrown, so
                    // the stream keeps receiving events.
                    Timber.e(e)
                    c.errorReporter.report(Throwable(
                        "NewspaperView.onPageViewEvent failed with action " + action.toString() + " " +
                                e.message + " newspaper=" + c.currentItem?.title + " " +
                                c.currentItem?.issueDate))
                } finally {
                    // These refreshes run after every event, including failed actions and modes
                    // that no branch handles.
                    c.updateToolbarState()
                    c.updateNavigationScroll()
                }
            }
            1 -> {
                val c = target as Article
                // o must be an IntArray of at least three entries; a shorter array throws on the
                // index access.
                val sizes = o as IntArray
                c.setPageSize(sizes[0], sizes[1], sizes[2])
            }
            2 -> {
                val c = target as RadioPlaylist
                val items = o as List<MetaArticle>
                // Picks the first item whose article's primarySlug equals radioId. For example,
                // with slugs a, b, c and radioId b, position becomes 1; with no match it falls
                // back to 0. A null article yields a null slug, which matches only a null radioId.
                var targetArticleIndex = -1
                for (i in 0 until items.size) {
                    val giftCid = items[i].article?.primarySlug
                    if (giftCid == c.radioId) {
                        targetArticleIndex = i
                        break
                    }
                }
                c.position = if (targetArticleIndex != -1) targetArticleIndex else 0
                // Items are appended to whatever articles the playlist already holds, so the
                // emptiness check below applies to the combined list and not just to this batch.
                c.articles.addAll(items)
                if (c.articles.isEmpty()) {
                    // An empty combined list reports an error on the emitter, and the code then
                    // still goes on to emit PlaylistReady.
                    c.emitter.onError(RuntimeException("Empty provider!"))
                }
                val rme = PlaylistReady()
                c.emitter.onNext(rme)
            }
            3 -> {
                val c = target as BookmarksView
                val throwable = o as Throwable
                var message = throwable.message
                // The progress indicator is hidden before the dialog is built, so it is gone
                // whichever message is shown.
                c.hideProgress()
                // Only the exact message BookmarkLimitPerIssueExceeded is replaced by the
                // localized limit text; any other message, null included, is passed to the dialog
                // unchanged.
                if (message == "BookmarkLimitPerIssueExceeded") {
                    message = AppContainer.current().appContext.resources.getString(R.string.error_bookmark_limit_per_issue_exceeded)
                }
                AppContainer.current().pressReaderService.createErrorDialog(c.context, AppContainer.current().appContext.resources.getString(R.string.error_dialog_title), message).show()
            }
            else -> {
                // Any other kind just dismisses the dialog. The emitted value must still be a
                // Throwable because it is cast.
                val c = target as ProgressDialog2<*>
                val throwable = o as Throwable
                c.dismiss()
            }
        }
    }
}
