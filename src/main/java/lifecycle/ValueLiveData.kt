package lifecycle

import androidx.lifecycle.MutableLiveData

/** A live value: observers get the current value and every later one (see LiveEvent for one-shot events). */
typealias ValueLiveData<T> = MutableLiveData<T>
