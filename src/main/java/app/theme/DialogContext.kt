package app.theme

import android.content.Context
import androidx.appcompat.view.ContextThemeWrapper

/**
 * A context that shows dialogs in the given theme.
 */
class DialogContext(base: Context, themeResId: Int) : ContextThemeWrapper(base, themeResId)
