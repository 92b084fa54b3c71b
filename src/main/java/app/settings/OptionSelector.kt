package app.settings

import androidx.annotation.StringRes

/**
 * One choice among the labels of a setting: [select] stores the chosen index through [onSelect],
 * [description] is the string resource that tells what the current choice does.
 */
class OptionSelector(
    val labels: List<String>,
    private val descriptions: List<Int>,
    var index: Int,
    private val onSelect: (Int) -> Unit
) {

    fun select(which: Int) {
        index = which
        onSelect(which)
    }

    fun label(): String = labels[index]

    @StringRes
    fun description(): Int = descriptions[index]
}
