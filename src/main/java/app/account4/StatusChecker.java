/*
 * Turns an XML server answer into a Completable. It succeeds when the text of the "status" child
 * starts with "ok" in any letter case, and otherwise fails with an error carrying that text.
 */
package app.account4;

import android.text.TextUtils;

import app.common.NullableHolder;
import app.xml.XmlNode;
import io.reactivex.Completable;
import io.reactivex.functions.Function;
import io.reactivex.internal.operators.completable.CompletableEmpty;
import io.reactivex.internal.operators.completable.CompletableError;

public final class StatusChecker implements Function {
   public static final StatusChecker INSTANCE = new StatusChecker();

   @Override
   public final Object apply(Object value) {
      Object result = ((NullableHolder)value).value;
      String status;
      // A missing answer counts as an empty status, so it becomes an error with an empty message.
      if(result == null) {
         status = "";
      } else {
         status = ((XmlNode)result).child("status").text;
      }

      Completable completable;
      // "OK" and "ok, saved" complete, while "failed" becomes a RuntimeException with the message
      // "failed".
      if(!TextUtils.isEmpty(status) && status.toLowerCase().startsWith("ok")) {
         completable = CompletableEmpty.INSTANCE;
      } else {
         RuntimeException error = new RuntimeException(status);
         completable = new CompletableError(error);
      }

      return completable;
   }
}
