/*
 * Three shared instances of an RxJava Consumer are chosen by kind. serviceConsumer (kind 0) casts
 * the value to a Service and jsonConsumer (kind 2) casts it to a JsonElement. Neither one uses the
 * value further.
 */
package app.account3;

import com.google.gson.JsonElement;
import com.evsanor.pressreader.android.core.Service;
import io.reactivex.functions.Consumer;
import timber.log.Timber;

public final class ObjectConsumer implements Consumer {
  public static final ObjectConsumer errorLogger = new ObjectConsumer(1);
  public static final ObjectConsumer jsonConsumer = new ObjectConsumer(2);
  public static final ObjectConsumer serviceConsumer = new ObjectConsumer(0);
  public final int kind;

  @Override
  public void accept(Object value) {
    switch (this.kind) {
      // Every kind other than 0 and 1 lands here, so a value that is not a JsonElement throws
      // ClassCastException.
      default: {
        JsonElement json = (JsonElement)value;
      } break;
      case 1: {
        // Only this kind passes the value on, handing the Throwable to Timber.d.
        Throwable throwable = (Throwable)value;
        Timber.d(throwable);
      } break;
      case 0: {
        // For kind 0, a value that is not a Service throws ClassCastException.
        Service service = (Service)value;
      } break;
    }
  }

  public ObjectConsumer(int kind) {
    this.kind = kind;
  }
}
