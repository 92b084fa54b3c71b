/*
 * Full-text search requests for suggestions and history, each sent to the service that
 * ActiveServiceHolder returns at call time. Results come back as RxJava Singles of parsed lists,
 * or as a Completable for removal; SearchSuggestion wraps one suggestion string.
 */
package app.account4;

import android.text.TextUtils;

import app.ads2.ActiveServiceHolder;
import com.google.gson.JsonElement;

import com.evsanor.pressreader.android.core.net.RestRequest;

import io.reactivex.Completable;
import io.reactivex.Single;
import java.util.ArrayList;
import java.util.List;

import app.search.HistoryItem;
import io.reactivex.internal.operators.completable.CompletableFromSingle;

public final class SearchRequests {
   public static Single<List<SearchRequests.SearchSuggestion>> getRecommendations(String pattern, int rowCount) {
      RestRequest request = new RestRequest(ActiveServiceHolder.getActiveService(), "fts/GetRecommendation");
      request.addQueryParam("pattern", pattern);
      request.addQueryParam("rowCount", String.valueOf(rowCount));
      // Each array element becomes one suggestion in order, so ["news","nba"] gives two. A
      // non-array answer throws inside map and fails the Single.
      return request.get().map(result -> {
         List<SearchRequests.SearchSuggestion> suggestions = new ArrayList<>();
         for (JsonElement item : result.getAsJsonArray()) {
            suggestions.add(new SearchRequests.SearchSuggestion(item.getAsString()));
         }
         return suggestions;
      });
   }

   public static Completable removeHistory(int searchArea) {
      RestRequest request = new RestRequest(ActiveServiceHolder.getActiveService(), "fts/RemoveHistory");
      request.addQueryParam("SearchArea", String.valueOf(searchArea));
      // Sent as a GET; the answer is dropped and only success or error reaches the caller.
      return new CompletableFromSingle<>(request.get());
   }

   public static Single<List<HistoryItem>> getHistory(String pattern, int searchArea, int rowCount) {
      RestRequest request = new RestRequest(ActiveServiceHolder.getActiveService(), "fts/GetHistory");
      request.addQueryParam("useContentProxy", String.valueOf(true));
      request.addQueryParam("SearchArea", String.valueOf(searchArea));
      request.addQueryParam("pattern", pattern);
      request.addQueryParam("rowCount", String.valueOf(rowCount));
      // emptyListMapper turns the string array into HistoryItem, and a null answer gives an empty
      // list.
      return request.get().map(FollowersMapper.emptyListMapper);
   }

   public static final class SearchSuggestion {
      public String text;

      public SearchSuggestion(String text) {
         this.text = text;
      }

      @Override
      public final String toString() {
         String result;
         // Null or empty text falls back to Object's toString, the class name and hash code.
         if(!TextUtils.isEmpty(this.text)) {
            result = this.text;
         } else {
            result = super.toString();
         }

         return result;
      }
   }
}
