/*
 * Maps JSON answers in RxJava chains by kind. Kind 0 turns a JSON array of strings into a list of
 * HistoryItem, as the search history request uses it. Kind 1 reads the "info" object of a follow
 * answer into a ProfileListParser. The two shared instances cover both kinds, so callers need not
 * create their own.
 */
package app.account4;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;

import java.util.ArrayList;

import json.JsonUtils;
import app.profile.ProfileListParser;
import app.search.HistoryItem;
import io.reactivex.functions.Function;

public final class FollowersMapper implements Function {
   public static final FollowersMapper emptyListMapper = new FollowersMapper(0);
   public static final FollowersMapper listMapper = new FollowersMapper(1);
   public final int kind;

   public FollowersMapper(int kind) {
      this.kind = kind;
   }

   @Override
   public final Object apply(Object value) {
      switch (this.kind) {
         case 0:
            JsonElement element = (JsonElement)value;
            ArrayList list = new ArrayList();
            // A null value yields an empty list rather than an error. Example: ["cars","tax"]
            // gives two HistoryItem in array order.
            if(element != null) {
               JsonArray array = element.getAsJsonArray();
               if(array != null) {
                  ArrayList items = new ArrayList(array.size());

                  for(int index = 0; index < array.size(); ++index) {
                     // Each element must be a JSON string; getAsString throws otherwise.
                     items.add(new HistoryItem(array.get(index).getAsString()));
                  }

                  list = items;
               }
            }

            return list;
         default:
            // Kind 1 expects an object with an "info" member; getAsJsonObject throws if the value
            // is not an object.
            JsonElement info = ((JsonElement)value).getAsJsonObject().get("info");
            ProfileListParser parser = new ProfileListParser();
            // loaded takes the "IsFollowing" flag of info.
            parser.loaded = JsonUtils.getBoolean(info, "IsFollowing");
            JsonArray followers = JsonUtils.getArray(info, "Followers");
            if(followers != null) {
               ProfileListParser.parseInto(followers, new ArrayList<>(followers.size()));
            }

            JsonArray follows = JsonUtils.getArray(info, "Follows");
            if(follows != null) {
               ProfileListParser.parseInto(follows, new ArrayList<>(follows.size()));
            }

            return parser;
      }
   }
}
