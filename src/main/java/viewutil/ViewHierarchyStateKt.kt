/*
 * Saves and restores the view state of a ViewGroup's children, but not of the group itself,
 * through one SparseArray keyed by view id.
 */
package viewutil

import android.os.Parcelable
import android.util.SparseArray
import android.view.ViewGroup
import androidx.core.view.children

fun ViewGroup.restoreChildStates(childViewStates: SparseArray<Parcelable>) {
    children.forEach { child ->
        child.restoreHierarchyState(childViewStates)
    }
}

fun ViewGroup.saveChildStates() = SparseArray<Parcelable>().also {
    children.forEach { child ->
        child.saveHierarchyState(it)
    }
}
