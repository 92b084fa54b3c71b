/*
 * Builds a new ServiceProvider on every get() call from the general info, Context and Gson that
 * its three held providers return at that moment. Nothing is cached here, so each call gives a
 * separate instance.
 */
package app.di;

import android.content.Context;

import com.google.gson.Gson;

import app.factory2.GeneralInfo;

import xq.d_2;

public final class ServiceProviderFactory implements d_2 {

  public final js.a_2<GeneralInfo> serviceProvider;

  public final js.a_2<Context> contextProvider;

  public final js.a_2<Gson> gsonProvider;

  public ServiceProviderFactory(js.a_2<GeneralInfo> serviceProvider,
      js.a_2<Context> contextProvider, js.a_2<Gson> gsonProvider) {
    this.serviceProvider = serviceProvider;
    this.contextProvider = contextProvider;
    this.gsonProvider = gsonProvider;
  }

  @Override
  public final Object get() {
    return new ServiceProvider(serviceProvider.get(), contextProvider.get(), gsonProvider.get());
  }
}
