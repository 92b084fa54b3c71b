/*
 * Uploads a file as multipart with a caller-supplied Authorization header and returns the Location
 * header of the response. The class also holds a process-wide access token and its expiry, which
 * the token parser writes and isTokenValid reads.
 */
package app.account4

import app.config.UploadEndpoint
import app.net.MultipartUpload
import io.reactivex.Single
import java.io.File
import java.io.FileInputStream
import java.io.IOException
import java.net.URL
import java.util.HashMap
import timber.log.Timber

class UploadAuth {

    fun upload(auth: String?, file: File?): Single<String> {
        var location = ""
        var multipartUpload: MultipartUpload? = null
        try {
            val url = URL(String.format("%s/v1/upload", UploadEndpoint.current.baseUrl()))
            val headers: MutableMap<String, String?> = HashMap()
            headers["Authorization"] = auth
            multipartUpload = MultipartUpload(url, true, headers)
            multipartUpload.addFile(file?.name, file!!.name, FileInputStream(file), null, false)
            // Any failure here, including a null file, is logged and leaves location empty.
            location = multipartUpload.connection().getHeaderField("location") ?: ""
        } catch (e: Exception) {
            Timber.e(e)
        } finally {
            multipartUpload?.close()
        }
        // An empty location is thrown directly as IOException instead of being returned as an
        // error Single.
        if (location.isEmpty()) {
            throw IOException("Error uploading file")
        }
        // The upload has already run on the calling thread, so the Single only carries the
        // finished result.
        return Single.just(location)
    }

    // The expiry is stored in epoch seconds.
    fun isTokenValid(): Boolean = accessToken.isNotEmpty() && expiresOn > System.currentTimeMillis() / 1000

    companion object {
        var accessToken: String = ""
        var expiresOn = 0L
    }
}
