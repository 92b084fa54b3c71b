/*
 * Builds the account REST calls against the "v1/accounts/current" endpoints for a given Service
 * and returns each as an RxJava Completable or Single. Writes send a PUT with a JSON body and drop
 * the answer, so callers see only success or the error. fetchUserInfo is the one read. For social
 * accounts it maps the social profile through UserLoginHandler; otherwise it joins three requests
 * into one UserInfo. Each call builds its own RestRequest, so the methods share no state.
 */
package app.account4;

import android.text.TextUtils;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.evsanor.pressreader.android.core.Service;
import com.evsanor.pressreader.android.core.net.RestRequest;
import com.evsanor.pressreader.android.view.model.UserInfo;

import json.JsonUtils;
import app.common.UserInfoCallback;
import io.reactivex.Completable;
import io.reactivex.Single;
import io.reactivex.internal.functions.Functions;
import io.reactivex.internal.operators.completable.CompletableFromSingle;

public final class AccountRequests {
   public static Completable changePassword(Service service, String currentPassword, String newPassword) {
      JsonObject body = new JsonObject();
      // A null current password leaves the field out, so the body may carry only the new password;
      // an empty string is still sent.
      if(currentPassword != null) {
         body.addProperty("currentPassword", currentPassword);
      }

      // A null or empty new password is left out entirely; when both are left out, the PUT body is
      // "{}".
      if(!TextUtils.isEmpty(newPassword)) {
         body.addProperty("newPassword", newPassword);
      }

      RestRequest request = new RestRequest(service, "v1/accounts/current/password");
      request.body = body.toString();
      // The Single's JSON value is discarded; the Completable completes when the PUT succeeds and
      // passes on its error.
      return Completable.fromSingle(request.put());
   }

   public static Single<UserInfo> fetchUserInfo(Service service) {
      // Social accounts skip the profile and notification requests; UserLoginHandler kind 0 turns
      // the social profile into UserInfo and stores it on the service.
      if(service.isSocialAccount()) {
         return SocialProfileApi.getCurrentSocialProfile().map(new UserLoginHandler(service, 0));
      } else {
         Single<JsonElement> profile = new RestRequest(service, "v1/accounts/current/profile").get();
         Single<JsonElement> notificationSettings = new RestRequest(service, "v1/accounts/current/notificationsettings").get();
         Single<JsonElement> socialProfile = SocialProfileApi.getCurrentSocialProfile();
         // zipArray waits for all three sources and hands their values, in this array order, to
         // UserInfoCallback; if any one fails, the whole Single fails.
         return Single.zipArray(Functions.toFunction(new UserInfoCallback(service)), new Single[]{profile, notificationSettings, socialProfile});
      }
   }

   public static Completable updateEmail(Service service, UserInfo info) {
      RestRequest request = new RestRequest(service, "v1/accounts/current/email");
      JsonUtils.JsonObjectBuilder builder = new JsonUtils.JsonObjectBuilder();
      // Only the e-mail field of info is read; its other fields are ignored here.
      String email = info.email;
      builder.json.addProperty("email", email);
      request.setBodyJson(builder.json);
      return new CompletableFromSingle<>(request.put());
   }

   public static Completable updateNotificationSettings(Service service, Boolean first, Boolean second) {
      RestRequest request = new RestRequest(service, "v1/accounts/current/notificationsettings");
      // Both flags are unboxed, so a null argument throws NullPointerException before any request
      // is built.
      UserInfo info = new UserInfo("", "", "", "", first.booleanValue(), second.booleanValue());
      request.setBodyJson(info.toJson());
      return new CompletableFromSingle<>(request.put());
   }

   /**
    * Sends both e-mail choices of the account: offers (promo) and the news digest.
    */
   public static Completable updateEmailConsent(Service service, boolean promo, boolean newsDigest) {
      RestRequest request = new RestRequest(service, "v1/accounts/current/notificationsettings");
      JsonObject body = new JsonObject();
      body.addProperty("promo", promo);
      body.addProperty("newsDigest", newsDigest);
      request.setBodyJson(body);
      return new CompletableFromSingle<>(request.put());
   }

   /**
    * Saves the profile details of the account (names, e-mail and the notification choices).
    */
   public static Completable updateProfile(Service service, UserInfo info) {
      RestRequest request = new RestRequest(service, "v1/accounts/current/profile");
      request.setBodyJson(info.toJson());
      return new CompletableFromSingle<>(request.put());
   }
}
