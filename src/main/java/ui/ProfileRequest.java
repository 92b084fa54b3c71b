/*
 * Bundles a profile screen, a service and a token into a ProfileUpdater callback. It only stores
 * them in final fields and declares no methods of its own.
 */
package ui;

import com.evsanor.pressreader.android.core.Service;

import profile.ProfileUpdater;

public final class ProfileRequest implements ProfileUpdater.Callback {
   public final ProfileScreen component;
   public final Service service;
   public final String token;

   public ProfileRequest(ProfileScreen component, Service service, String token) {
      this.component = component;
      this.service = service;
      this.token = token;
   }
}
