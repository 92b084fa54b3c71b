package app.di;

import android.content.Context;

import com.google.gson.Gson;

import app.factory2.GeneralInfo;

import dagger.internal.Factory;
import javax.inject.Provider;

/**
 * Each get() builds a new ServiceProvider from the three providers' current values, so nothing is
 * cached here and every call yields a separate instance.
 */
public final class ServiceProviderFactory implements Factory {

  public final Provider<GeneralInfo> serviceProvider;

  public final Provider<Context> contextProvider;

  public final Provider<Gson> gsonProvider;

  public ServiceProviderFactory(Provider<GeneralInfo> serviceProvider,
      Provider<Context> contextProvider, Provider<Gson> gsonProvider) {
    this.serviceProvider = serviceProvider;
    this.contextProvider = contextProvider;
    this.gsonProvider = gsonProvider;
  }

  @Override
  public final Object get() {
    return new ServiceProvider(serviceProvider.get(), contextProvider.get(), gsonProvider.get());
  }
}
