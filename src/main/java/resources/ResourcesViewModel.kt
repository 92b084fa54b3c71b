package resources

import androidx.lifecycle.ViewModel
import app.common.ContextResources

/**
 * The app's resources for the view models' screens, read through [resources].
 */
class ResourcesViewModel(val resources: ContextResources) : ViewModel()
