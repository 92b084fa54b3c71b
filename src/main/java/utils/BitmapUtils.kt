package utils

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import java.io.File

object BitmapUtils {

    /** The image file name in dir, decoded; null when it is missing or not an image. */
    @JvmStatic
    fun decode(dir: File, name: String): Bitmap? {
        val file = File(dir, name)
        return if (file.exists()) BitmapFactory.decodeFile(file.path) else null
    }
}
