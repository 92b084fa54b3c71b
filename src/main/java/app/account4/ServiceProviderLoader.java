package app.account4;

import java.util.Arrays;
import java.util.Iterator;
import java.util.ServiceConfigurationError;

import app.common.NullableHolder;

public final class ServiceProviderLoader implements nr.i_2 {
   public static final ServiceProviderLoader INSTANCE = new ServiceProviderLoader();

   public static Iterator loadProviders() {
      try {
         // A fixed one-element provider list is returned instead of a service lookup.
         Iterator providers = Arrays.asList(new qv.a0_2[]{new rv.b_2()}).iterator();
         return providers;
      } catch (Throwable error) {
         // Any failure is rethrown as ServiceConfigurationError, keeping the cause.
         throw new ServiceConfigurationError(error.getMessage(), error);
      }
   }

   /**
    * Ignores the holder's contents and always yields the same shared completable.
    */
   @Override
   public Object apply(Object value) {
      NullableHolder holder = (NullableHolder)value;
      return sr.e_2.b;
   }
}
