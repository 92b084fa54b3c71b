/*
 * Adapts values in RxJava chains by kind. Kinds 0 to 2 call the wrapped Kotlin function through
 * invokeChecked and cast its result to a UserProfile or a SingleSource. Any other kind holds a
 * Service and turns a string value into the result of PageSetApi.getDirectLink.
 */
package app.account4;

import com.evsanor.pressreader.android.core.Service;

import app.profile.UserProfile;
import app.fragment.ext.FunctionInvokeKt;
import io.reactivex.SingleSource;
import kotlin.jvm.functions.Function1;
import io.reactivex.functions.Function;

public final class FunctionMapper implements Function {
   public final int kind;
   public final Object target;

   public FunctionMapper(Object target, int kind) {
      this.kind = kind;
      this.target = target;
   }

   @Override
   public final Object apply(Object value) {
      switch (this.kind) {
         case 0:
            return (UserProfile)FunctionInvokeKt.invokeChecked((Function1)this.target, "$tmp0", value, "p0", value);
         case 1:
            return (SingleSource)FunctionInvokeKt.invokeChecked((Function1)this.target, "$tmp0", value, "p0", value);
         case 2:
            return (SingleSource)FunctionInvokeKt.invokeChecked((Function1)this.target, "$tmp0", value, "p0", value);
         default:
            // Here target must be a Service and value a String, or the casts throw
            // ClassCastException.
            Service service = (Service)this.target;
            return PageSetApi.getDirectLink((String)value, service);
      }
   }
}
