/*
 * Signs in through the owner's ServiceAuthManager and returns the Service that authenticate
 * produces. If a previous Service was passed in, it is first deauthorized with false. Authenticate
 * then receives the owner's url and device id together with the email and password.
 */
package app.account3;

import com.evsanor.pressreader.android.core.Service;
import com.evsanor.pressreader.android.core.net.exception.ResponseException;

import java.util.concurrent.Callable;
import app.factory2.GeneralInfo;

public final class RegisterCallable implements Callable<Service> {
  public final String email;
  public final String password;
  public final DeviceAuthorizer owner;
  public final Service service;

  @Override
  public Service call() throws ResponseException {
    DeviceAuthorizer dialog0 = this.owner;
    Service service0 = this.service;
    String email0 = this.email;
    String password0 = this.password;
    // A null service skips deauthorization, so a sign-in with no previous service goes straight to
    // authenticate.
    if (service0 != null) {
      ServiceAuthManager manager0 = dialog0.repository;
      manager0.deauthorize(service0, false);
    }
    ServiceAuthManager manager1 = dialog0.repository;
    String url0 = dialog0.url;
    GeneralInfo info0 = dialog0.preferences;
    String deviceId = info0.deviceId;
    // A ResponseException from deauthorize or authenticate propagates out of call() to whatever
    // runs this callable.
    return manager1.authenticate(url0, deviceId, email0, password0);
  }

  public RegisterCallable(DeviceAuthorizer dialog, Service configuration, String email, String password) {
    this.owner = dialog;
    this.service = configuration;
    this.email = email;
    this.password = password;
  }
}
