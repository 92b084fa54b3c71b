/*
 * For each JSON element, whose content is ignored, uploads the log file with UploadAuth's shared
 * access token, throwing first if the owner reports no valid token.
 */
package app.account4

import com.google.gson.JsonElement

import java.io.File

class LogUploadAction(private val owner: UploadAuth, private val logFile: File) :
    (JsonElement) -> Any? {

        override fun invoke(element: JsonElement): Any? {
            if (!owner.isTokenValid()) {
                throw Exception("Cannot get access token to upload logs")
            }

            return owner.upload(UploadAuth.accessToken, logFile)
        }
    }
