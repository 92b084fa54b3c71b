/*
 * Dagger factory that returns a new MessageDialogFactory on every get(); the nested Holder creates
 * the single shared factory instance the first time it is accessed.
 */
package app.common;

import com.evsanor.pressreader.android.core.MessageDialogFactory;
import dagger.internal.Factory;

public final class InstanceProvider implements Factory<MessageDialogFactory> {

  public static final class Holder {
    public static final InstanceProvider INSTANCE = new InstanceProvider();
  }

  @Override
  public final MessageDialogFactory get() {
    return new MessageDialogFactory();
  }
}
