/*
 * Maps social answers by kind. Kind 0 turns an error into an empty HashMap, so the chain goes on.
 * Kind 1 builds a UserProfile from the "SocialInfo" member and sets followedByCurrent from
 * "UserFollowers.IsFollowing".
 */
package app.account4;

import com.google.gson.JsonElement;

import java.util.HashMap;

import json.JsonUtils;
import app.profile.UserProfile;
import io.reactivex.functions.Function;

public final class SocialInfoMapper implements Function {
   public static final SocialInfoMapper emptyMapMapper = new SocialInfoMapper(0);
   public static final SocialInfoMapper socialInfoMapper = new SocialInfoMapper(1);
   public final int kind;

   public SocialInfoMapper(int kind) {
      this.kind = kind;
   }

   @Override
   public final Object apply(Object value) {
      switch (this.kind) {
         case 0:
            // The error is dropped, and every failure yields the same kind of empty map.
            Throwable error = (Throwable)value;
            return new HashMap();
         default:
            JsonElement element = (JsonElement)value;
            UserProfile profile = new UserProfile(element.getAsJsonObject().get("SocialInfo"));
            profile.followedByCurrent = JsonUtils.getBoolean(element, "UserFollowers.IsFollowing");
            return profile;
      }
   }
}
