/*
 * Adapts values inside RxJava chains, and kind decides how. Kinds 0 to 3 pass the value to a
 * wrapped Kotlin function through invokeChecked and cast the result. Any other kind treats target
 * as a set of string keys and the value as the array of JSON results for those keys. It then maps
 * each key to the set of IdItem parsed from that result's "collections" array.
 */
package app.account4;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;

import io.reactivex.SingleSource;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

import kotlin.jvm.functions.Function1;

import app.common.ValueHolder;
import app.fragment.ext.FunctionInvokeKt;
import app.ixdarix.OpenBookHelper;
import social.IdItem;
import app.model.ResultItem;
import io.reactivex.functions.Function;

public final class CollectionsMapper implements Function {
   public final int kind;
   public final Object target;

   public CollectionsMapper(Object target, int kind) {
      this.kind = kind;
      this.target = target;
   }

   @Override
   public final Object apply(Object value) {
      // kind also fixes what target must be: a Function1 for kinds 0 to 3, a Set of String for the
      // rest.
      switch (this.kind) {
         case 0:
            return (ResultItem)FunctionInvokeKt.invokeChecked((Function1)this.target, "$tmp0", value, "p0", value);
         case 1:
            return (ValueHolder)FunctionInvokeKt.invokeChecked((Function1)this.target, "$tmp0", value, "p0", value);
         case 2:
            return (OpenBookHelper.LicenseeWithMessage)FunctionInvokeKt.invokeChecked((Function1)this.target, "$tmp0", value, "p0", value);
         case 3:
            return (SingleSource)FunctionInvokeKt.invokeChecked((Function1)this.target, "$tmp0", value, "p0", value);
         default:
            Set keys = (Set)this.target;
            Object[] results = (Object[])value;
            HashMap map = new HashMap(keys.size());
            Iterator iterator = keys.iterator();

            // Results are in the same order as the keys of the set.
            int index;
            for(index = 0; iterator.hasNext(); ++index) {
               String key = (String)iterator.next();
               // Throws if a result has no "collections" member or there are fewer results than
               // keys. Example: keys {"a","b"} with results whose arrays hold 2 and 0 items give
               // {"a": two IdItem, "b": empty set}.
               JsonArray array = ((JsonElement)results[index]).getAsJsonObject().get("collections").getAsJsonArray();
               HashSet set = new HashSet(array.size());

               for(int position = 0; position < array.size(); ++position) {
                  set.add(new IdItem(array.get(position).getAsJsonObject()));
               }

               map.put(key, set);
            }

            return map;
      }
   }
}
