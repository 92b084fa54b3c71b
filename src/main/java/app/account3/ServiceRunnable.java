/*
 * RxJava Action that authenticates through the owner's ServiceAuthManager. It uses the owner's url
 * and device id with the two stored strings and discards the returned result. A ResponseException
 * thrown here becomes an error in the Rx chain that runs the action.
 */
package app.account3;

import com.evsanor.pressreader.android.core.net.exception.ResponseException;
import io.reactivex.functions.Action;
import app.factory2.GeneralInfo;

public final class ServiceRunnable implements Action {
  public final DeviceAuthorizer owner;
  public final String valueOne;
  public final String valueTwo;

  @Override
  public void run() throws ResponseException {
    DeviceAuthorizer dialog0 = this.owner;
    String first = this.valueOne;
    String second = this.valueTwo;
    ServiceAuthManager manager0 = dialog0.repository;
    String url = dialog0.url;
    GeneralInfo info0 = dialog0.preferences;
    // The device id is read from the owner's preferences each time run() executes.
    String deviceId = info0.deviceId;
    manager0.authenticate(url, deviceId, first, second);
  }

  public ServiceRunnable(DeviceAuthorizer dialog, String valueOne, String valueTwo) {
    this.owner = dialog;
    this.valueOne = valueOne;
    this.valueTwo = valueTwo;
  }
}
