/*
 * Applies edit mode changes to a thumbnail; leaving edit mode clears its selection and emits false
 * to loadingSubject.
 */
package app.downloads

class EditModeObserver(val thumbnail: MyLibraryThumbnail) : Function1<Boolean, Unit> {
    override fun invoke(editMode: Boolean) { thumbnail.apply {
        inEditMode = editMode
        if (!inEditMode) {
            hasSelection = false
            loadingSubject.onNext(false)
        }
    }}
}
