/*
 * Calls one Kotlin function through invokeChecked for each value in an RxJava chain and casts the
 * result by kind: 0 to List, 1 to Uri, any other kind to LicenseeWithMessage. The field is typed
 * as Function1, so no other kind of target is held.
 */
package app.account4;

import android.net.Uri;

import java.util.List;

import kotlin.jvm.functions.Function1;

import app.fragment.ext.FunctionInvokeKt;
import app.ixdarix.OpenBookHelper;
import io.reactivex.functions.Function;

public final class FunctionMapper2 implements Function {
   public final int kind;
   public final Function1 function;

   public FunctionMapper2(Function1 function, int kind) {
      this.kind = kind;
      this.function = function;
   }

   @Override
   public final Object apply(Object value) {
      // A result of the wrong type fails its cast with ClassCastException.
      switch (this.kind) {
         case 0:
            return (List)FunctionInvokeKt.invokeChecked(this.function, "$tmp0", value, "p0", value);
         case 1:
            return (Uri)FunctionInvokeKt.invokeChecked(this.function, "$tmp0", value, "p0", value);
         default:
            return (OpenBookHelper.LicenseeWithMessage)FunctionInvokeKt.invokeChecked(this.function, "$tmp0", value, "p0", value);
      }
   }
}
