package app.lifecycle

import androidx.lifecycle.ViewModel

/**
 * Base of the app's view models; each subclass releases its own subscriptions in onCleared.
 */
abstract class BaseViewModel : ViewModel()
