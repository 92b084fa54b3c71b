/*
 * Dispatches a click on kind, and casts target and extra to the types that kind expects. Kind 0
 * reports try-for-free to the splash listener and then dismisses the dialog, and 1 passes the
 * product to the purchase handler's listener. Any other kind reports the chosen language together
 * with the selector's index.
 */
package app.ui

import android.app.Dialog
import android.view.View
import app.catalog.Language
import app.publications.ui.LanguageSelector
import app.purchase.IapPurchaseHandler
import com.evsanor.pressreader.android.iap.IapProduct

class MultiActionClickListener(private val target: Any, private val extra: Any, private val kind: Int) :
    View.OnClickListener {

  override fun onClick(v: View) {
    when (kind) {
      0 -> {
        val frag = target as SplashFragment2
        val dialog = extra as Dialog
        frag.listener?.onTryForFreeClicked()
        dialog.dismiss()
      }
      1 -> {
        val handler = target as IapPurchaseHandler
        val product = extra as IapProduct
        handler.listener?.onPurchase(product)
      }
      else -> {
        val selector = target as LanguageSelector
        val paper = extra as Language
        selector.listener?.onLanguageSelected(paper, selector.index)
      }
    }
  }
}
