/*
 * RxJava Consumer that routes a result to its target by kind. Kind 0 passes a Throwable to
 * DeviceAuthorizer's error handler, kind 1 posts ProfileFollowers to a LiveEvent, and other kinds
 * install a collection adapter into a ListFragment. The target given to the constructor must match
 * the kind, or the cast fails.
 */
package app.account3;

import app.collections.BaseCollectionAdapter;
import app.lifecycle.LiveEvent;
import app.translate.ListFragment;
import app.events.ProfileFollowers;
import io.reactivex.functions.Consumer;

public final class ResultConsumer implements Consumer {
  public final Object target;
  public final int kind;

  @Override
  public void accept(Object result) {
    switch (this.kind) {
      default: {
        ListFragment fragment0 = (ListFragment)this.target;
        BaseCollectionAdapter adapter0 = (BaseCollectionAdapter)result;
        // The adapter is stored on the fragment and attached to its list view before refresh() is
        // called.
        fragment0.adapter = adapter0;
        fragment0.listView.setAdapter(adapter0);
        fragment0.refresh();
      } break;
      case 1: {
        LiveEvent event0 = (LiveEvent)this.target;
        ProfileFollowers profileFollowers0 = (ProfileFollowers)result;
        event0.postValue(profileFollowers0);
      } break;
      case 0: {
        DeviceAuthorizer dialog0 = (DeviceAuthorizer)this.target;
        Throwable throwable0 = (Throwable)result;
        // The error handler is static and receives the dialog explicitly, together with the
        // throwable.
        DeviceAuthorizer.handleDeviceAuthorizationError(dialog0, throwable0);
      } break;
    }
  }

  public ResultConsumer(Object object, int value) {
    this.kind = value;
    this.target = object;
  }
}
