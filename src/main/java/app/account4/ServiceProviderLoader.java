/*
 * Supplies an iterator over a fixed list of coroutine exception handlers. It also serves as an
 * RxJava function that maps any holder to an already completed Completable.
 */
package app.account4;

import java.util.Arrays;
import java.util.Iterator;
import java.util.ServiceConfigurationError;

import app.common.NullableHolder;
import io.reactivex.functions.Function;
import kotlinx.coroutines.CoroutineExceptionHandler;
import kotlinx.coroutines.android.AndroidExceptionPreHandler;
import io.reactivex.internal.operators.completable.CompletableEmpty;

public final class ServiceProviderLoader implements Function {
   public static final ServiceProviderLoader INSTANCE = new ServiceProviderLoader();

   /**
    * The iterator yields one AndroidExceptionPreHandler; any failure while creating it is rethrown
    * as ServiceConfigurationError.
    */
   public static Iterator loadProviders() {
      try {
         Iterator providers = Arrays.asList(new CoroutineExceptionHandler[]{new AndroidExceptionPreHandler()}).iterator();
         return providers;
      } catch (Throwable error) {
         throw new ServiceConfigurationError(error.getMessage(), error);
      }
   }

   @Override
   public Object apply(Object value) {
      NullableHolder holder = (NullableHolder)value;
      // The holder's content is not read, and the result completes at once.
      return CompletableEmpty.INSTANCE;
   }
}
