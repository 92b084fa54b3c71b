package viewmodel

import androidx.lifecycle.ViewModel
import feed.BaseFeed

/**
 * Lets a feed report to the view model of the screen that shows it.
 */
class ViewModelListener(val viewModel: ViewModel) : BaseFeed.Listener
