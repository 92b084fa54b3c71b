/*
 * Maps an active book license to the load of the book with the license's id, passed through u with
 * a MultiFunctionAdapter.
 */
package account

import com.evsanor.pressreader.android.core.catalog.books.data.model.BookActiveLicense
import app.account4.MultiFunctionAdapter

class LicenseMapper(
    val owner: Issue
) : (Any?) -> Any? {
    override fun invoke(value: Any?): Any? {
        val license = value as BookActiveLicense
        return owner.booksApi.loadBook(license.id).u(MultiFunctionAdapter(ServiceRequest, 1))
    }
}
