/*
 * Maps values in RxJava chains by kind. Kind 0 turns a JSON profile into UserInfo, records the
 * user name with ServiceUpdater, stores the info on the service and announces the change. Any
 * other kind calls a wrapped Kotlin function that returns Unit.
 */
package app.account4;

import com.google.gson.JsonElement;
import com.evsanor.pressreader.android.core.Service;
import com.evsanor.pressreader.android.view.model.UserInfo;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

import app.bus.EventBus;
import app.events.ServiceUserInfoChangedEvent;
import app.fragment.ext.FunctionInvokeKt;
import services.ServiceUpdater;
import io.reactivex.functions.Function;

public final class UserLoginHandler implements Function {
   public final int kind;
   public final Object target;

   public UserLoginHandler(Object target, int kind) {
      this.kind = kind;
      this.target = target;
   }

   @Override
   public final Object apply(Object value) {
      switch (this.kind) {
         case 0:
            Service service = (Service)this.target;
            JsonElement element = (JsonElement)value;
            UserInfo info = new UserInfo(null, null, element.getAsJsonObject());
            ServiceUpdater.updateUserInfo(service.id, info.getUserName());
            // The info is set on the service before the event is posted, so listeners read the new
            // value.
            service.userInfo = info;
            EventBus.instance.post(new ServiceUserInfoChangedEvent(service));
            return info;
         default:
            return (Unit)FunctionInvokeKt.invokeChecked((Function1)this.target, "$tmp0", value, "p0", value);
      }
   }
}
