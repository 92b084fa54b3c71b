/*
 * Presents a MyLibraryViewModel as a catalog Article with no token, an id taken from its hash
 * code, and a fixed type.
 */
package app.viewmodel

import app.issues.MyLibraryViewModel
import app.catalog.items.Article

class ViewModelItem(val viewModel: MyLibraryViewModel) : Article {

    override fun getToken(): String? = null

    override fun getItemId(): Long {
// The id follows this object's hashCode, so it is stable only for the same instance.
return hashCode().toLong()

    }

    override fun getType(): Int {
return 1002

    }
}
