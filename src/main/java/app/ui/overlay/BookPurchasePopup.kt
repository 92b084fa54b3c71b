/*
 * Builds a focusable purchase popup from the book purchase layout. Its width and height come from
 * dimension resources, each clamped to the screen size. When a PopupContent is given, its string
 * fills the content text view. The OK button gets a DialogClickHandler built from this popup and
 * 1, and the close image only dismisses the popup.
 */
package app.ui.overlay

import android.content.Context
import android.graphics.drawable.ColorDrawable
import android.view.LayoutInflater
import android.view.View
import android.widget.PopupWindow
import android.widget.TextView
import account.ui.DialogClickHandler
import app.ads2.DeviceTypes
import com.google.android.material.button.MaterialButton
import com.evsanor.camdennews.android.R
import com.evsanor.camdennews.android.R.id as ViewIds

class BookPurchasePopup : PopupWindow {

    val listener: PurchasePopupListener?

    constructor(context: Context, popupContent: PopupContent?, listener: PurchasePopupListener?) : super(context) {
        this.listener = listener
        contentView = LayoutInflater.from(context).inflate(R.layout.book_purchase_popup, null)
        val screenSize = DeviceTypes.getScreenSize(context)
        val dimensionPixelOffset = context.resources.getDimensionPixelOffset(R.dimen.book_reader_purchase_popup_width)
        // Example: a 400 px width dimension on a 360 px-wide screen gives a width of 360; the
        // height is clamped the same way against the screen's y size.
        width = if (dimensionPixelOffset > screenSize.x) screenSize.x else dimensionPixelOffset
        val dimensionPixelOffset2 = context.resources.getDimensionPixelOffset(R.dimen.book_reader_purchase_popup_height)
        height = if (dimensionPixelOffset2 > screenSize.y) screenSize.y else dimensionPixelOffset2
        isFocusable = true
        // Color 0 is fully transparent, so only the inflated layout's own drawing shows.
        setBackgroundDrawable(ColorDrawable(0))
        val view = contentView
        // With null content, the text view keeps whatever the layout gives it.
        if (popupContent != null) {
            val textResId = popupContent.textResId
            // The !! throws if the inflated layout has no view with this id.
            val tvText = view.findViewById<TextView>(ViewIds.content_text_view)!!
            tvText.setText(textResId)
        }
        val btnOk = view.findViewById<MaterialButton>(ViewIds.ok_button)!!
        btnOk.setOnClickListener(DialogClickHandler(this, 1))
        view.findViewById<View>(ViewIds.closeImageView)!!.setOnClickListener { dismiss() }
    }

    companion object {}

    abstract class PopupContent {

        /**
         * Not open, so every subclass, TextContent included, carries this same string resource.
         */
        val textResId = R.string.book_reader_purchase_popup_content

        object TextContent : PopupContent()
    }

    interface PurchasePopupListener {
        fun onConfirm()
    }
}
