/*
 * Callable that, for kind 0, flattens an issue's page thumbnails into one cover bitmap and, when
 * several sizes are requested, frames it over three offset shadows so it looks like a stack. For
 * any other kind it groups the reader's pages into section entries and marks the entry holding the
 * current page.
 */
package app.collections

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Matrix
import android.graphics.Paint

import articles.SectionEntry

import app.ads2.DeviceTypes

import com.evsanor.camdennews.android.R

import java.util.ArrayList
import java.util.concurrent.Callable

import util.toSections

import reader.PageLoader

import pages.PageUtils

import app.di4.AppContainer

// kind 0 renders a stacked cover thumbnail, any other kind groups the reader's pages into sections.
class ThumbnailTask(private val source: Any, private val kind: Int) : Callable<Any?> {
    override fun call(): Any? = when (kind) {
        0 -> {
            val holder = source as BaseCollectionAdapter.ThumbnailOwner
            // Thumbnails load at the smallest of the adapter's sizes; first() throws if sizes is
            // empty.
            var minsize = holder.adapter.sizes.first()
            for (size in holder.adapter.sizes) {
                if (size < minsize) minsize = size
            }

            val rawPages = PageUtils.getPageThumbnails(
                holder.adapter.pageSet!!.issueKey,
                minsize
            )

            var coverBitmap: Bitmap? = null
            // Thumbnails are composed only when the list exists and its first entry is non-null;
            // otherwise the task returns null.
            if (rawPages != null && rawPages.isNotEmpty() && rawPages[0] != null) {
                val firstPage = rawPages[0]!!
                coverBitmap = Bitmap.createBitmap(
                    firstPage.width,
                    firstPage.height,
                    firstPage.config
                )
                val canvas = Canvas(coverBitmap)

                // Every page is drawn at the origin with an identity matrix, last page first, so
                // the first page ends on top. The first bitmap only fixes size and config.
                for (pData in rawPages.reversed()) {
                    if (pData != null) {
                        canvas.drawBitmap(pData, Matrix(), null)
                    }
                }

                // With exactly one size, the flattened page stack is returned unframed.
                if (holder.adapter.sizes.size == 1) {
                    coverBitmap
                } else {
                    // Gap unit in pixels: density 2 gives 6, which makes the frame width + 60 by
                    // height + 12.
                    val space = (3 * DeviceTypes.density).toInt()
                    val cover = Bitmap.createBitmap(
                        coverBitmap.width + space + space * 9,
                        coverBitmap.height + space * 2,
                        Bitmap.Config.ARGB_8888
                    )
                    val canvas2 = Canvas(cover)
                    val shadowDrawable = AppContainer.current().appContext.resources.getDrawable(
                        R.drawable.shadow2
                    ).mutate()

                    // Shadows are drawn back to front, so later ones cover earlier ones; with
                    // space 6 this one spans x from w+24 to w+54 and y from 30 to h+12.
                    shadowDrawable.setBounds(
                        coverBitmap.width + space * 4,
                        space * 5,
                        coverBitmap.width + space * 9,
                        coverBitmap.height + space * 2
                    )
                    shadowDrawable.draw(canvas2)

                    shadowDrawable.setBounds(
                        coverBitmap.width - space * 2,
                        space * 3,
                        coverBitmap.width + space * 5,
                        coverBitmap.height + space * 2
                    )
                    shadowDrawable.draw(canvas2)

                    // The front shadow spans 0..w+2·space, and the cover drawn next at (space,
                    // space) leaves a space-wide shadow border on every side.
                    shadowDrawable.setBounds(
                        0,
                        0,
                        coverBitmap.width + space * 2,
                        coverBitmap.height + space * 2
                    )
                    shadowDrawable.draw(canvas2)

                    canvas2.drawBitmap(
                        coverBitmap,
                        space.toFloat(),
                        space.toFloat(),
                        null as Paint?
                    )
                    // The cover's pixels are already copied into the frame, so the intermediate
                    // bitmap is freed before the frame is returned.
                    coverBitmap.recycle()
                    cover
                }
            } else {
                coverBitmap
            }
        }
        else -> {
            val readActivity = source as PageLoader
            var section: SectionEntry? = null
            val sections = ArrayList<SectionEntry>()

            // Consecutive pages sharing a section name extend the open entry; a name that
            // reappears after another section starts a new entry.
            for (page in readActivity.reader.pageList.getPages(false)) {
                if (section != null && (section.first.section == page.section)) {
                    section.last = page
                    // isCurrent is recomputed on each extension because last has moved; for
                    // example, an entry spanning pages 4 to 7 with current page 5 is current.
                    section.isCurrent =
                        section.first.number <= readActivity.reader.currentPage &&
                            readActivity.reader.currentPage <= section.last.number
                } else if (page.section.isNotEmpty()) {
                    section = SectionEntry(page)
                    section.isCurrent = section.first.number <=
                        readActivity.reader.currentPage &&
                        readActivity.reader.currentPage <= section.last.number
                    sections.add(section)
                }
            }

            // When no page names a section, each page becomes its own entry, so the list passed on
            // has one entry per page.
            if (sections.isEmpty()) {
                readActivity.reader.pageList.getPages(false).forEach {
                    val entry = SectionEntry(it)
                    entry.isCurrent = entry.first.number <= readActivity.reader.currentPage &&
                        readActivity.reader.currentPage <= entry.last.number

                    sections.add(entry)
                }
            }

            sections.toSections()
        }
    }
}
