package services

import com.evsanor.pressreader.android.core.Service
import io.reactivex.Single
import issuestate.IssueStatus

/**
 * The status of the selected issue on its service (the app version it needs, the product that
 * sells it). No request of the app answers with it, so loading fails and the issue screen keeps
 * no status: nothing is then confirmed or offered on its account.
 */
object IssueStatusService {
    @JvmStatic
    fun load(service: Service?): Single<IssueStatus> =
        Single.error(UnsupportedOperationException("no issue status source for ${service?.serviceName}"))
}
