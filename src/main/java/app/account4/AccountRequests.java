package app.account4;

import android.text.TextUtils;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.evsanor.pressreader.android.core.Service;
import com.evsanor.pressreader.android.core.net.RestRequest;
import com.evsanor.pressreader.android.view.model.UserInfo;

import app.json.JsonUtils;
import app.common.UserInfoCallback;

public final class AccountRequests {
   /**
    * A null current password is left out; an empty new password is left out too.
    */
   public static kr.b_2 changePassword(Service service, String currentPassword, String newPassword) {
      JsonObject body = new JsonObject();
      if(currentPassword != null) {
         body.addProperty("currentPassword", currentPassword);
      }

      if(!TextUtils.isEmpty(newPassword)) {
         body.addProperty("newPassword", newPassword);
      }

      RestRequest request = new RestRequest(service, "v1/accounts/current/password");
      request.body = body.toString();
      return kr.b_2.o(request.put());
   }

   /**
    * Social accounts need only the social profile; others combine profile, notification settings
    * and social profile.
    */
   public static kr.u_2<UserInfo> fetchUserInfo(Service service) {
      if(service.isSocialAccount()) {
         return SocialProfileApi.getCurrentSocialProfile().s(new UserLoginHandler(service, 0));
      } else {
         kr.u_2<JsonElement> profile = new RestRequest(service, "v1/accounts/current/profile").get();
         kr.u_2<JsonElement> notificationSettings = new RestRequest(service, "v1/accounts/current/notificationsettings").get();
         kr.u_2<JsonElement> socialProfile = SocialProfileApi.getCurrentSocialProfile();
         // All three requests must succeed before UserInfoCallback builds the result.
         return kr.u_2.J(new pr.a_2.b_2<>(new UserInfoCallback(service)), new kr.u_2[]{profile, notificationSettings, socialProfile});
      }
   }

   public static kr.b_2 updateEmail(Service service, UserInfo info) {
      RestRequest request = new RestRequest(service, "v1/accounts/current/email");
      JsonUtils.JsonObjectBuilder builder = new JsonUtils.JsonObjectBuilder();
      String email = info.email;
      builder.object.addProperty("email", email);
      request.setBodyJson(builder.object);
      return new sr.k_2<>(request.put());
   }

   /**
    * Both flags must be non-null or unboxing throws.
    */
   public static kr.b_2 updateNotificationSettings(Service service, Boolean first, Boolean second) {
      RestRequest request = new RestRequest(service, "v1/accounts/current/notificationsettings");
      // The other fields are empty strings; only the two flags matter in the sent body.
      UserInfo info = new UserInfo("", "", "", "", first.booleanValue(), second.booleanValue());
      request.setBodyJson(info.toJson());
      return new sr.k_2<>(request.put());
   }
}
