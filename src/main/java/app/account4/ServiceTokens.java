package app.account4;

import com.evsanor.pressreader.android.core.Service;
import com.evsanor.pressreader.android.core.net.AuthService;

import io.reactivex.Single;
import io.reactivex.schedulers.Schedulers;

/**
 * The access token of a service's user, for addresses that need one (e.g. page images).
 */
public final class ServiceTokens {

    private ServiceTokens() {
    }

    public static Single<String> getToken(Service service) {
        return Single.fromCallable(() -> AuthService.getToken(service)).subscribeOn(Schedulers.io());
    }
}
