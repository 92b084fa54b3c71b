/*
 * Shows a badge for the state of a translation: a spinner and "translating" text while loading,
 * "translated" text after a successful result of true, and nothing otherwise. updateBadge is the
 * only method that changes its contents, and mode only decides whether it touches the icon. Clicks
 * go to the inner container, not to the whole layout.
 */
package com.evsanor.pressreader.android.reading.nativeflow

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.ProgressBar
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import app.common.Resource
import com.evsanor.camdennews.android.R
import com.evsanor.camdennews.android.R.id as ViewIds

class TranslationBadgeView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null
) : ConstraintLayout(context, attrs) {

    /**
     * Only AUTO_TRANSLATION lets updateBadge show or hide the icon; in DEFAULT mode the icon keeps
     * the hidden state set in init.
     */
    enum class TranslationMode {
        AUTO_TRANSLATION,
        DEFAULT
    }

    private val badgeContainer: View
    private val textView: AppCompatTextView
    private val imageView: ImageView

    private val progressBar: ProgressBar

    var mode: TranslationMode = TranslationMode.DEFAULT

    init {
        // Inflated with attachToRoot true, so the layout's children become children of this view.
        val view = LayoutInflater.from(context).inflate(R.layout.view_translation_badge, this, true)
        badgeContainer = view.findViewById(ViewIds.badge_container)
        textView = view.findViewById(ViewIds.text_view)
        imageView = view.findViewById<ImageView>(ViewIds.image_view).apply {
            visibility = View.GONE
        }
        progressBar = view.findViewById<ProgressBar>(ViewIds.progress_bar).apply {
            visibility = View.GONE
        }

        imageView.visibility = GONE
        progressBar.visibility = GONE
    }

    /**
     * Success with false, and any other resource type, hides the whole badge but leaves the
     * spinner and the icon in their last states.
     */
    fun updateBadge(resource: Resource<Boolean>) {
        when (resource) {
            is Resource.Loading -> {
                if (mode == TranslationMode.AUTO_TRANSLATION) {
                    imageView.visibility = GONE
                }
                progressBar.visibility = VISIBLE
                textView.text = context.getString(R.string.translation_badge_translating)
                visibility = VISIBLE
            }

            is Resource.Success -> {
                if (resource.data) {
                    if (mode == TranslationMode.AUTO_TRANSLATION) {
                        imageView.visibility = VISIBLE
                    }
                    progressBar.visibility = GONE
                    textView.text = context.getString(R.string.translation_badge_translated)
                    visibility = VISIBLE
                } else {
                    visibility = GONE
                }
            }
            else -> {
                visibility = GONE
            }
        }
    }

    /**
     * Listeners go to the container inside the inflated layout, so only that area reacts to taps.
     */
    override fun setOnClickListener(listener: OnClickListener?) {
        badgeContainer.setOnClickListener(listener)
    }
}
