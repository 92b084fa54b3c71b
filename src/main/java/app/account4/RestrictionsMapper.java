/*
 * Turns a JSON restrictions answer into an ActionsConfig for one issue. Only the first array
 * element is read. If its "issue" matches the expected issue, its "restrictions" object is saved
 * once to a file named after the issue and then parsed with the sink and service. A different
 * issue gives null.
 */
package app.account4;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.evsanor.pressreader.android.core.Service;
import com.evsanor.pressreader.android.core.SessionManager;

import java.io.File;
import java.io.IOException;

import app.library.LibraryItem;
import app.actions.ActionsConfig;
import streams.StreamUtils;
import io.reactivex.functions.Function;

public final class RestrictionsMapper implements Function {
   public final String issue;
   public final LibraryItem restrictionsSink;
   public final Service service;

   public RestrictionsMapper(String issue, LibraryItem restrictionsSink, Service service) {
      this.issue = issue;
      this.restrictionsSink = restrictionsSink;
      this.service = service;
   }

   @Override
   public final Object apply(Object value) {
      String issue = this.issue;
      LibraryItem restrictionsSink = this.restrictionsSink;
      Service service = this.service;
      // An empty array throws IndexOutOfBoundsException here; elements after the first are
      // ignored.
      JsonObject item = ((JsonElement)value).getAsJsonArray().get(0).getAsJsonObject();
      ActionsConfig config;
      if(item.get("issue").getAsString().equals(issue)) {
         JsonObject restrictions = item.get("restrictions").getAsJsonObject();
         try {
            File file = new File(SessionManager.getStorageDir("restrictions"), issue);
            // createNewFile is true only when the file did not exist, so an existing copy is never
            // overwritten.
            if(file.createNewFile()) {
               StreamUtils.writeToFile(restrictions.toString(), file);
            }
         } catch (IOException error) {
            // Storing a local copy is optional; the restrictions are still parsed.
         }
         config = ActionsConfig.fromJson(restrictions, restrictionsSink, service);
      } else {
         config = null;
      }

      return config;
   }
}
