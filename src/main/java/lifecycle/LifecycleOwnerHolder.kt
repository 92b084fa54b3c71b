package lifecycle

typealias LifecycleOwnerHolder = app.lifecycle.LifecycleOwnerHolder
