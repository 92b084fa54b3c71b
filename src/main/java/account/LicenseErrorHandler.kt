package account

import app.common.Resource
import app.profile.ProfileListHolder
import zi.ErrorResources

class LicenseErrorHandler(
    val subject: hs.a_2<Resource<ProfileListHolder>>,
    val owner: UserSubjectCache
) : (Any?) -> Unit {
    override fun invoke(value: Any?) {
        // Value must be a Throwable, and it is turned into an error resource using the owner's
        // context.
        subject.b(ErrorResources.fromThrowable(value as Throwable, owner.context))
    }
}
