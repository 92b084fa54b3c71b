/*
 * Success callback for a profile-list load: pushes the received ProfileListHolder into the
 * subject, wrapped in Resource.Success.
 */
package account

import app.common.Resource
import app.profile.ProfileListHolder
import io.reactivex.subjects.BehaviorSubject

class LicenseSubjectHandler(
    val subject: BehaviorSubject<Resource<ProfileListHolder>>
) : (Any?) -> Unit {
    override fun invoke(value: Any?) {
        subject.onNext(Resource.Success(value as ProfileListHolder, false))
    }
}
