package app.fragment.ext

import androidx.fragment.app.DialogFragment

/**
 * Base of the app's dialog screens: shown as a dialog on tablets, or added to a router as a
 * screen of its own.
 */
open class BaseDialogFragment : DialogFragment()
