/*
 * Caches one BehaviorSubject of profile-list Resources per user id. Each subject is created on
 * first request with an Idle default, so a new subscriber always gets a value.
 */
package account

import android.content.Context
import app.common.Resource
import app.profile.ProfileListHolder
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.subjects.BehaviorSubject

class UserSubjectCache(val context: Context) {

    val disposables = CompositeDisposable()
    val userSubjects = HashMap<String, BehaviorSubject<Resource<ProfileListHolder>>>()

    /**
     * Repeated calls with the same id return the same subject, and nothing in this class removes
     * entries.
     */
    fun getUserSubject(userId: String): BehaviorSubject<Resource<ProfileListHolder>> {
        var subject = userSubjects[userId]
        if (subject == null) {
            subject = BehaviorSubject.createDefault(Resource.Idle())
            userSubjects[userId] = subject
        }
        return subject
    }
}
