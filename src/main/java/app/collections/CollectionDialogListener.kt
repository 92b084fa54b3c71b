package app.collections

/** Told when the collection dialog is done, so the screen that opened it can close. */
interface CollectionDialogListener {
    fun finish()
}
