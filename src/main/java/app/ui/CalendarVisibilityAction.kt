/*
 * Shows or hides a calendar view for an issue presenter. When it is shown for an issue that has a
 * cover, it takes the cached calendar request for the presenter's service and code, and it
 * replaces any earlier subscription with one that loads on the io scheduler and updates the view
 * on the main thread. It then attaches a date listener for the same key.
 */
package app.ui

import android.view.View
import app.issues.CalendarDataUpdater
import app.issues.CalendarDateListener
import app.issues.IssueItemViewModel
import com.evsanor.pressreader.android.view.CalendarView
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.internal.disposables.DisposableHelper
import io.reactivex.internal.observers.ConsumerSingleObserver
import io.reactivex.schedulers.Schedulers

class CalendarVisibilityAction(private val presenter: IssueItemViewModel, private val calendarView: CalendarView) : Function1<Boolean, Unit> {

  override operator fun invoke(visible: Boolean) {
    if (visible &&
        presenter.result.issue != null &&
        presenter.result.issue?.cover != null
    ) {
      val key = Pair(presenter.result.service, presenter.result.code)
      // Take the pending calendar request and clear its cache entry
      val singleObservable = presenter.cache.get(key)

      // The entry is cleared right after it is read, so this cached request is taken only once.
      presenter.cache.put(key, null)

      // The earlier subscription is disposed first so that it stops delivering into the same
      // calendar view.
      presenter.subscription?.let {
        DisposableHelper.dispose(it)
        presenter.subscription = null
      }

      presenter.subscription = singleObservable
          .subscribeOn(Schedulers.io())
          .observeOn(AndroidSchedulers.mainThread())
          .subscribe(CalendarDataUpdater(calendarView, presenter)) as ConsumerSingleObserver<*>

      calendarView.listener = CalendarDateListener(presenter, key)
    }

    // Visibility follows the flag even when the issue or its cover is missing and no loading was
    // started.
    calendarView.visibility = if (!visible) {
      View.GONE
    } else {
      View.VISIBLE
    }
  }
}
