package app.auth

import app.accounts.AccountService
import app.base.BaseActivity
import app.library.MyLibraryCatalog
import app.platform.ActivityController
import com.evsanor.pressreader.android.core.CoreService
import dagger.Lazy

/**
 * The sign-in of one activity: what it needs to sign the user in or out and to bring the
 * library up to date afterwards, handed over by the app container.
 */
class AuthController(
    @JvmField val activity: BaseActivity,
    @JvmField val activityController: ActivityController,
    @JvmField val accountService: AccountService,
    @JvmField val coreService: Lazy<CoreService>?,
    @JvmField val library: Lazy<MyLibraryCatalog>?
)
