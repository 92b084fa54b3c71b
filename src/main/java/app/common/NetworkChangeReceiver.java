/*
 * Broadcast receiver that re-checks connectivity on every broadcast and pushes the result to the
 * subscribers of the shared connectivity subject.
 */
package app.common;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public final class NetworkChangeReceiver extends BroadcastReceiver {

  @Override
  public final void onReceive(Context context, Intent intent) {
    NetworkUtils.connectivitySubject.onNext(NetworkUtils.isConnected());
  }
}
