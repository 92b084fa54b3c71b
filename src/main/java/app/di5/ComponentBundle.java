/*
 * Groups an app component and two modules in mutable fields, all null until set.
 */
package app.di5;

import app.di4.AppComponent;

public final class ComponentBundle {
   public AppComponent appComponent;
   public ServiceModule serviceProvider;
   public ModelModule modelProvider;
}
