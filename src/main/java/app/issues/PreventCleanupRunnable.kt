/*
 * Applies the prevent-cleanup choice to every selected library item, first in memory and then in
 * the my_library_items table. Each item's row is matched by its libraryKey as the ROWID, and all
 * updates share one transaction. An empty selection touches no database.
 */
package app.issues

import android.content.ContentValues
import app.di4.AppContainer
import app.mylibrary2.MyLibraryItemDbAdapter
import io.reactivex.functions.Action

class PreventCleanupRunnable(val myLibraryViewModel: MyLibraryViewModel, val preventCleanup: Boolean) : Action {
    override fun run() {
        for (library in myLibraryViewModel.selectedItems) {
            library.isHiddenIssue = preventCleanup
        }
        val mutableList = myLibraryViewModel.selectedItems.toMutableList()
        // Initializes the item adapter's static state
        MyLibraryItemDbAdapter.dateFormatter
        if (mutableList.isNotEmpty()) {
            val sQLiteDatabase = AppContainer.current.appEnvironment.getWritableDatabase()
            sQLiteDatabase.beginTransaction()
            val contentValues = ContentValues()
            try {
                for (library in mutableList) {
                    contentValues.put("prevent_cleanup", if (library.isHiddenIssue) 1 else 0)
                    AppContainer.current.appEnvironment.getWritableDatabase()
                        .update("my_library_items", contentValues, "ROWID = " + library.libraryKey, null)
                }
                // Without this call, for example when an update throws, endTransaction rolls back
                // every update in the batch.
                sQLiteDatabase.setTransactionSuccessful()
            } finally {
                sQLiteDatabase.endTransaction()
            }
        }
    }
}
