/*
 * Broadcast receiver that resets the session through SessionManager.reset on every broadcast,
 * ignoring the intent's contents.
 */
package app.common;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.evsanor.pressreader.android.core.SessionManager;

public final class ResetReceiver extends BroadcastReceiver {

  @Override
  public final void onReceive(Context context, Intent intent) {
    SessionManager.reset();
  }
}
