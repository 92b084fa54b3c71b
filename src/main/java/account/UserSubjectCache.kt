package account

import android.content.Context
import app.common.Resource
import app.profile.ProfileListHolder

class UserSubjectCache(val context: Context) {

    val disposables = mr.a_2()
    val userSubjects = HashMap<String, hs.a_2<Resource<ProfileListHolder>>>()

    /**
     * There is one subject per user id, created as Idle on first access and reused afterwards;
     * entries are never removed here.
     */
    fun getUserSubject(userId: String): hs.a_2<Resource<ProfileListHolder>> {
        var subject = userSubjects[userId]
        if (subject == null) {
            subject = hs.a_2.v(Resource.Idle())
            userSubjects[userId] = subject
        }
        return subject
    }
}
