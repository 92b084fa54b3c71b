package app.ui

import android.app.Dialog
import androidx.appcompat.app.AppCompatActivity

/** An activity that shows a blocking progress dialog while its work runs. */
abstract class ProgressActivity : AppCompatActivity() {

    protected var progressDialog: Dialog? = null

    fun hideProgressDialog() {
        progressDialog?.dismiss()
        progressDialog = null
    }
}
