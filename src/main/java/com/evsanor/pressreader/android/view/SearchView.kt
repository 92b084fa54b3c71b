package com.evsanor.pressreader.android.view

import android.content.Context
import android.text.Editable
import android.text.TextWatcher
import android.util.AttributeSet
import android.view.Gravity
import android.view.inputmethod.EditorInfo
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.view.KeyEvent

/**
 * Inline search field of the publications toolbar: a magnifier icon and a text field. Typed text
 * goes to [listener] as it changes; Enter submits it.
 */
open class SearchView(context: Context, attrs: AttributeSet?) : LinearLayout(context, attrs) {

    interface SearchListener {
        fun onSearchOpened() {}
        fun onSearchClosed() {}
        fun onQueryChanged(text: String) {}
        fun onSearchSubmitted() {}
        fun onSearch() {}
        fun onFocusLost() {}
    }

    val searchMagIcon: ImageView = ImageView(context)
    val searchEditText: EditText = EditText(context)

    var listener: SearchListener? = null
        private set

    /** True while the field has focus, i.e. the search is open. */
    var isOpened = false
        private set

    private var lastQuery = ""

    init {
        orientation = HORIZONTAL
        gravity = Gravity.CENTER_VERTICAL
        searchMagIcon.setImageResource(android.R.drawable.ic_menu_search)
        searchEditText.setSingleLine()
        searchEditText.imeOptions = EditorInfo.IME_ACTION_SEARCH
        searchEditText.background = null
        addView(searchMagIcon, LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT))
        addView(searchEditText, LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f))
        searchMagIcon.setOnClickListener { searchEditText.requestFocus() }
        searchEditText.setOnFocusChangeListener { _, hasFocus ->
            refreshState()
            if (!hasFocus) listener?.onFocusLost()
        }
        // Enter submits on key-up only, so one press never submits twice.
        searchEditText.setOnKeyListener { _, keyCode, event ->
            if (keyCode != KeyEvent.KEYCODE_ENTER) return@setOnKeyListener false
            if (event.action == KeyEvent.ACTION_UP) {
                submit()
                listener?.onSearch()
                true
            } else false
        }
        searchEditText.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) = Unit
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) = Unit
            override fun afterTextChanged(s: Editable?) {
                val text = s?.toString() ?: ""
                if (text != lastQuery) {
                    lastQuery = text
                    listener?.onQueryChanged(text)
                }
            }
        })
    }

    val query: String
        get() = searchEditText.text?.toString() ?: ""

    fun setListener(listener: SearchListener?) {
        this.listener = listener
    }

    fun setHint(resId: Int) {
        searchEditText.setHint(resId)
    }

    fun setHint(hint: CharSequence?) {
        searchEditText.hint = hint
    }

    /** Tells the listener when the field gains or loses focus, once per change. */
    fun refreshState() {
        val focused = searchEditText.hasFocus()
        if (focused == isOpened) return
        isOpened = focused
        if (focused) listener?.onSearchOpened() else listener?.onSearchClosed()
    }

    /** Submits the current text: hides the keyboard and tells the listener. */
    fun submit() {
        dismissInput()
        listener?.onSearchSubmitted()
    }

    /** Takes the focus off the field; with [hideKeyboard] the soft keyboard is closed too. */
    fun reset(hideKeyboard: Boolean) {
        if (hideKeyboard) dismissInput()
        searchEditText.clearFocus()
        refreshState()
    }

    /** Empties the field and closes the search. */
    fun clear() {
        searchEditText.setText("")
        reset(true)
    }

    /** Puts [text] in the field, as if typed. */
    fun setText(text: String) {
        searchEditText.setText(text)
    }

    fun hideKeyboard() = dismissInput()

    fun dismissInput() {
        val imm = context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager?
        imm?.hideSoftInputFromWindow(searchEditText.windowToken, 0)
    }
}
