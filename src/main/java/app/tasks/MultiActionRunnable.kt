package app.tasks

import android.graphics.Typeface
import app.graphics.FontFileUtil
import app.graphics.TypefaceCreator
import app.os.Tracing
import java.nio.ByteBuffer
import java.util.Objects

/**
 * Runs one of three actions chosen by the action code; the target must match the branch's cast.
 */
class MultiActionRunnable(
    private val target: Any,
    private val action: Int
) : Runnable {
    override fun run() {
        when (action) {
            0 -> {
                val loader = target as androidx.emoji2.text.f_2.b_2
                // Returns early under the lock when no callback is registered, so no font is
                // fetched for nobody.
                synchronized(loader.d) {
                    if (loader.h == null) {
                        // Nobody is waiting for the metadata.
                        return
                    }
                }
                try {
                    val result = loader.d()
                    val resultCode = result.resultCode
                    // A result code of 2 only enters and leaves the lock; any nonzero code,
                    // including 2, still throws below.
                    if (resultCode == 2) {
                        synchronized(loader.d) {
                        }
                    }
                    if (resultCode != 0) {
                        throw RuntimeException(
                            "fetchFonts result is not OK. ($resultCode)"
                        )
                    }

                    // Both trace sections are closed in finally blocks, so they stay balanced even
                    // when building the typeface throws.
                    val metadataRepo = try {
                        Tracing.Impl.beginSection("EmojiCompat.FontRequestEmojiCompatConfig.buildTypeface")
                        Objects.requireNonNull(loader.c)
                        val typeface: Typeface? = TypefaceCreator.impl.createTypeface(loader.a, arrayOf(result), 0)
                        val buffer: ByteBuffer? = FontFileUtil.mapFile(loader.a, result.uri)
                        // A missing typeface or mapped buffer is treated as a failure and reaches
                        // the callback's error path.
                        if (buffer == null || typeface == null) {
                            throw RuntimeException("Unable to open file.")
                        }
                        try {
                            Tracing.Impl.beginSection("EmojiCompat.MetadataRepo.create")
                            androidx.emoji2.text.h_2(
                                typeface,
                                MetadataReader.read(buffer)
                            )
                        } finally {
                            Tracing.Impl.endSection()
                        }
                    } finally {
                        Tracing.Impl.endSection()
                    }

                    // The callback is read under the same lock used above, since it may be cleared
                    // concurrently.
                    synchronized(loader.d) {
                        loader.h?.b(metadataRepo)
                    }
                    // Runs on both success and failure, after the callback has been notified.
                    loader.b()
                } catch (throwable: Throwable) {
                    synchronized(loader.d) {
                        loader.h?.a(throwable)
                    }
                    loader.b()
                }
            }

            1 -> {
                val activity = target as app.player.ArticleActivity
                activity.startTimeout(10000)
            }
            else -> {
                val imageSwitcher = target as com.evsanor.pressreader.android.reading.nativeflow.views.animatedimage.AnimatedImageSwitcher
                imageSwitcher.animationController.start()
            }

        }

    }

}
