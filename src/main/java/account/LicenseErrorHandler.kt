/*
 * Error callback for a profile-list load: turns the received Throwable into an error Resource,
 * using the owner's context, and pushes it to the subject.
 */
package account

import app.common.Resource
import app.profile.ProfileListHolder
import io.reactivex.subjects.BehaviorSubject
import app.common.ErrorResources

class LicenseErrorHandler(
    val subject: BehaviorSubject<Resource<ProfileListHolder>>,
    val owner: UserSubjectCache
) : (Any?) -> Unit {
    override fun invoke(value: Any?) {
        subject.onNext(ErrorResources.fromThrowable(value as Throwable, owner.context))
    }
}
