package cg

import androidx.lifecycle.ViewModel
import app.common.ContextResources

/**
 * View model of the IxnoTor screen: the app's resources for its texts.
 */
class IxnoTorViewModel(val resources: ContextResources) : ViewModel()
