package app.compass.model

import storage.SessionDao

/**
 * The reader as the page tracking reports them: the publisher's user id and the access level. Both
 * are kept in the tracking storage, so they carry over to the next start.
 */
class UserState(private val storage: SessionDao) {

    @Volatile
    var userId: String? = storage.preferences().getString(KEY_USER_ID, null)
        private set

    @Volatile
    var userType: AccessLevel? = storage.preferences().getString(KEY_USER_TYPE, null)
        ?.toIntOrNull()?.let { code ->
            when (code) {
                1 -> app.access.AccessLevel.Free
                2 -> app.access.AccessLevel.Subscribed
                else -> app.access.AccessLevel.Premium(code)
            }
        }
        private set

    fun setUserId(userId: String) {
        this.userId = userId
        storage.preferences().edit().putString(KEY_USER_ID, userId).apply()
    }

    fun setUserType(userType: AccessLevel) {
        this.userType = userType
        storage.preferences().edit().putString(KEY_USER_TYPE, userType.code.toString()).apply()
    }

    private companion object {
        const val KEY_USER_ID = "registeredUserId_key"
        const val KEY_USER_TYPE = "userType_key"
    }
}
