package repository

import com.evsanor.pressreader.android.core.Service
import io.reactivex.Single
import java.util.Date

/**
 * Orders of single issues on a service.
 */
interface IssueRepository {

    /** Orders the issue of the cid and date; the result is the service's answer. */
    fun orderIssue(cid: String?, date: Date?, service: Service): Single<Any>

    /** Confirms an issue order the service asked to confirm. */
    fun confirmIssueOrder(cid: String?, date: Date?, service: Service?): Single<Any>
}
