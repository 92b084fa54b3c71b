/*
 * Registers the device for one service. It takes the service name from the given result and the
 * url from the owner, and returns whatever the manager's registerDevice yields.
 */
package app.account3;

import java.util.concurrent.Callable;

import app.account4.ServiceInfoResult;

public final class RequestCallable implements Callable {
  public final DeviceAuthorizer owner;
  public final ServiceInfoResult request;

  @Override
  public Object call() throws Exception {
    ServiceInfoResult result0 = this.request;
    DeviceAuthorizer dialog0 = this.owner;
    String url = dialog0.url;
    String serviceName = result0.serviceName;
    ServiceAuthManager manager0 = dialog0.repository;
    // Any exception from registerDevice propagates out of call(), since the method declares
    // Exception.
    return manager0.registerDevice(url, serviceName);
  }

  public RequestCallable(DeviceAuthorizer dialog, ServiceInfoResult result) {
    this.owner = dialog;
    this.request = result;
  }
}
