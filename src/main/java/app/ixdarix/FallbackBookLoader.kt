package app.ixdarix

import kr.u_2
import sh.BookItem

internal class FallbackBookLoader(
    private val bookState: BookItem?,
    private val openBookHelper: OpenBookHelper
) : (Throwable) -> u_2<OpenBookHelper.LicenseWithMessage> {
    /**
     * With no book state, the original error is passed on; otherwise a renewal is tried.
     */
    override fun invoke(e: Throwable) =
        bookState?.let { openBookHelper.renewLicense(it) }
            ?: u_2.m<OpenBookHelper.LicenseWithMessage>(e)
}
