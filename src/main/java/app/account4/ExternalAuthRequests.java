/*
 * Sends a token from an external sign-in provider to "ExternalAuth/AuthorizeToken" as a JSON POST
 * and returns the raw JSON answer unparsed. linkToCurrentAccount goes as a JSON boolean and the
 * other three values as strings.
 */
package app.account4;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.evsanor.pressreader.android.core.Service;
import com.evsanor.pressreader.android.core.net.RestRequest;
import io.reactivex.Single;

public final class ExternalAuthRequests {
   public static Single<JsonElement> authorizeToken(Service service, String provider, String token, String authType, boolean linkToCurrentAccount) {
      JsonObject body = new JsonObject();
      body.addProperty("provider", provider);
      body.addProperty("token", token);
      body.addProperty("linkToCurrentAccount", linkToCurrentAccount);
      body.addProperty("authType", authType);
      RestRequest request = new RestRequest(service, "ExternalAuth/AuthorizeToken");
      request.body = body.toString();
      return request.post();
   }
}
