package app.account4;

import android.text.TextUtils;

import app.common.NullableHolder;
import app.xml.XmlNode;

public final class StatusChecker implements nr.i_2 {
   public static final StatusChecker INSTANCE = new StatusChecker();

   /**
    * A missing result counts as an empty status, which always fails.
    */
   @Override
   public final Object apply(Object value) {
      Object result = ((NullableHolder)value).value;
      String status;
      if(result == null) {
         status = "";
      } else {
         status = ((XmlNode)result).child("status").text;
      }

      kr.b_2 completable;
      // Succeeds only when the status starts with "ok" in any case, such as "OK" or "ok:done".
      if(!TextUtils.isEmpty(status) && status.toLowerCase().startsWith("ok")) {
         completable = sr.e_2.b;
      } else {
         // The failing status text becomes the error message.
         RuntimeException error = new RuntimeException(status);
         completable = new sr.f_2(error);
      }

      return completable;
   }
}
