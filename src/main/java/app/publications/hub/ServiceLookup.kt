/*
 * Returns the app container's subscription store each time it is called.
 */
package app.publications.hub

import app.di4.AppContainer

public object ServiceLookup : () -> Any
{
  override fun invoke(): Any = AppContainer.current().subscriptionStore
}
