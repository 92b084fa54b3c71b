package app.storage

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.evsanor.pressreader.android.core.SessionManager
import java.io.File

/**
 * The app's files on the device: the downloaded issues and everything else in the storage
 * folder. [files] lists the storage folder's files after each change.
 */
class StorageViewModel : ViewModel() {

    val storage = StorageFolder(SessionManager.getStorageDir(""))

    val files = MutableLiveData<List<File>>(emptyList())

    /**
     * Deletes the downloaded issues and documents.
     */
    fun clearDownloads() {
        StorageFolder(SessionManager.getDownloadsDir(false)).clear()
        StorageFolder(SessionManager.getIssuesDir(false)).clear()
        loadFiles()
    }

    fun deleteFile(file: File) {
        if (file.isDirectory) file.deleteRecursively() else file.delete()
        loadFiles()
    }

    fun loadFiles() {
        files.value = storage.files()
    }

    /**
     * A folder whose content can be listed and emptied; the folder itself stays.
     */
    class StorageFolder(val dir: File) {
        fun files(): List<File> = dir.walkTopDown().filter { it.isFile }.toList()

        fun clear() {
            dir.listFiles()?.forEach { it.deleteRecursively() }
        }
    }
}
