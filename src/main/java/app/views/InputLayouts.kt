package app.views

import com.google.android.material.textfield.TextInputLayout

/** The text typed into the layout's field; empty when it has none. */
fun TextInputLayout.inputText(): String = editText?.text?.toString() ?: ""
