package app.autotranslate

import android.content.Context
import android.view.View
import android.widget.ArrayAdapter
import androidx.appcompat.widget.ListPopupWindow
import analytics.EventTracker
import app.di4.AppContainer
import com.evsanor.camdennews.android.R
import languages.LanguageCatalog.LanguageOption

/**
 * A popup, anchored to the translation badge, that lists the languages the source language can be
 * translated into automatically. Choosing one is tracked as a flow transition from the source
 * language and leads the reader to subscribe, since the full translation needs a subscription.
 */
class AutoTranslatePicker(private val context: Context) {

    private val popup = ListPopupWindow(context)
    private lateinit var source: LanguageOption
    private lateinit var targets: List<LanguageOption>
    private lateinit var flowType: EventTracker.FlowType
    private lateinit var listener: AutoTranslateCallbacks.Listener
    private var showInfo = false

    /**
     * The selected option is listed first, for the given view mode; with showInfo a last row opens the information about
     * automatic translation.
     */
    fun setup(
        source: LanguageOption,
        selected: LanguageOption,
        viewMode: ViewMode,
        flowType: EventTracker.FlowType,
        showInfo: Boolean,
        listener: AutoTranslateCallbacks.Listener
    ) {
        this.source = source
        this.targets = listOf(selected) + source.targetLanguages.filter { it.code != selected.code }
        this.flowType = flowType
        this.showInfo = showInfo
        this.listener = listener
    }

    fun show(anchor: View) {
        val rows = targets.map { context.getString(R.string.translated_into, it.name) }.toMutableList()
        if (showInfo) {
            rows.add(context.getString(R.string.translation_disclaimer_title))
        }
        popup.setAdapter(ArrayAdapter(context, android.R.layout.simple_list_item_1, rows))
        popup.anchorView = anchor
        popup.isModal = true
        popup.setOnItemClickListener { _, _, position, _ ->
            popup.dismiss()
            if (position < targets.size) {
                AppContainer.current().crashReporter.trackFlowTransition(targets[position].code, source.code, flowType)
                listener.onSubscribeClicked()
            } else {
                listener.onInfoClicked()
            }
        }
        popup.show()
    }
}
