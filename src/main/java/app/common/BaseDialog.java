/*
 * Abstract base for dialog helpers. It keeps the Context given at construction and several
 * optional, publicly assignable fields: message text, a shown-callback, and failure and connected
 * listeners that subclasses read when they show or skip a dialog.
 */
package app.common;

import android.content.Context;

public abstract class BaseDialog {

  public final Context context;
  public Callback callback;
  public String message;
  public FailureListener failureListener;
  public ConnectedListener connectedListener;

  public interface Callback {
  }

  public interface FailureListener {

    public void onFailure();
  }

  public interface ConnectedListener {

    public void onConnected();
  }

  /** Same as {@link #failureListener}. */
  public FailureListener getListener() {
    return failureListener;
  }

  public BaseDialog(Context context) {
    this.context = context;
  }
}
