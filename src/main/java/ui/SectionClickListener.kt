/*
 * Handles taps on translation badges and interest carousel tags. For the flow fragment it builds
 * an auto-translate picker and shows it anchored on the fragment's translation badge. For a
 * carousel holder it forwards the tag to the holder's listener as a home feed section.
 */
package ui

import android.view.View
import androidx.appcompat.view.ContextThemeWrapper
import app.autotranslate.AutoTranslatePicker
import app.autotranslate.ViewMode
import app.feed.adapter.InterestsCarouselViewHolder
import analytics.EventTracker
import articles.InterestTag
import com.evsanor.camdennews.android.R
import com.evsanor.pressreader.android.reading.nativeflow.model.HomeFeedSection
import languages.LanguageCatalog

/**
 * Type 0 expects an ArticleFlowFragment target with a LanguageOption tag; any other type expects
 * an InterestsCarouselViewHolder with an InterestTag tag. Wrong classes throw on the cast.
 */
class SectionClickListener(
    target: Any,
    tag: Any,
    type: Int,
) : View.OnClickListener {
    private var target: Any? = null
    private var tag: Any? = null
    private var type: Int = 0

    init {
        this.target = target
        this.tag = tag
        this.type = type
    }

    override fun onClick(v: View) {
        val c = 0
        when (type) {
            c -> {
                val ref = target as ArticleFlowFragment
                val postData = tag as LanguageCatalog.LanguageOption
                // The picker gets the fragment's context wrapped in the Pressreader theme.
                val picker = AutoTranslatePicker(
                    ContextThemeWrapper(
                        ref.context,
                        R.style.Theme_Pressreader
                    )
                )
                // The fragment's source language and the tapped option are passed in, along with
                // text view mode, the downloaded issue flow type, and actions bound back to the
                // fragment.
                picker.setup(
                    ref.articleFlowModel.getSourceLanguage(),
                    postData,
                    ViewMode.TEXT_VIEW,
                    EventTracker.FlowType.DOWNLOADED_ISSUE,
                    true,
                    ArticleFlowFragment.ArticleFlowActions(ref)
                )
                val anchor = ref.translationBadge
                picker.show(anchor)

            }
            else -> {
                val ref = target as InterestsCarouselViewHolder
                val postData = tag as InterestTag

                // With no listener set on the holder, the tap is dropped.
                ref.listener?.onSectionClick(HomeFeedSection(postData))
            }
        }
    }
}
