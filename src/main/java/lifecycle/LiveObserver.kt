package lifecycle

import androidx.lifecycle.Observer

/** An observer of a live value. */
typealias LiveObserver<T> = Observer<T>
