package presenters

import com.evsanor.pressreader.android.view.PagesView
import io.reactivex.disposables.CompositeDisposable

/**
 * Loads the pages a [PagesView] lists; the loads it starts are kept in [disposables].
 */
class PagesPresenter(val view: PagesView) {
    val disposables = CompositeDisposable()
}
