/*
 * Returns the session from the owner's ServiceAuthManager. The repository field is read when
 * call() runs, not when the callable is built.
 */
package app.account3;

import java.util.concurrent.Callable;

public final class SessionCallable implements Callable {
  public final DeviceAuthorizer owner;

  @Override
  public Object call() {
    ServiceAuthManager manager0 = this.owner.repository;
    return manager0.getSession();
  }

  public SessionCallable(DeviceAuthorizer dialog) {
    this.owner = dialog;
  }
}
