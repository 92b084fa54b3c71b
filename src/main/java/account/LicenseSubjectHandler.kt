package account

import app.common.Resource
import app.profile.ProfileListHolder

class LicenseSubjectHandler(
    val subject: hs.a_2<Resource<ProfileListHolder>>
) : (Any?) -> Unit {
    override fun invoke(value: Any?) {
        // Value must be a ProfileListHolder, and it is published as a Success.
        subject.b(Resource.Success(value as ProfileListHolder, false))
    }
}
