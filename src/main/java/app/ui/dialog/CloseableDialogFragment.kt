package app.ui.dialog

import app.base.BaseFragment

/** A screen of the dialog router with a close button; closing steps back in its router. */
open class CloseableDialogFragment : BaseFragment()
