package app.ui

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import app.base.BaseFragment
import io.reactivex.subjects.BehaviorSubject

/**
 * A list screen with a collapsing title and an edit mode, like the library of downloaded issues:
 * its menu offers "edit" and the clean-up of back issues.
 */
open class EditableListFragment : BaseFragment() {

    /**
     * The screen's state that outlives configuration changes: whether the list is being edited.
     */
    class EditModel : ViewModel() {
        val editMode: BehaviorSubject<Boolean> = BehaviorSubject.createDefault(false)

        fun setEditMode(editing: Boolean) {
            editMode.onNext(editing)
        }
    }

    val viewModel: EditModel by lazy { ViewModelProvider(this).get(EditModel::class.java) }

    /** How far the title moves sideways when the toolbar is fully collapsed, in pixels. */
    var titleTranslationX = 0f

    /** Title text size in pixels with the toolbar collapsed and expanded. */
    var collapsedTitleSize = 0f

    var expandedTitleSize = 0f
}
