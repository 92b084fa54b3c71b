/*
 * Gives Dagger a new DatabaseHelper on each get(), built from the four providers handed to its
 * constructor; it keeps no instance itself.
 */
package app.common;

import android.content.Context;

import app.factory2.AppConfiguration;
import app.factory2.AppSettings;
import app.factory2.GeneralInfo;
import dagger.internal.Factory;
import javax.inject.Provider;

/**
 * Builds a DatabaseHelper. Field names differ from types: issueProvider gives GeneralInfo and
 * accountProvider gives AppConfiguration.
 */
public final class DatabaseHelperFactory implements Factory<DatabaseHelper> {

  public final Provider<Context> contextProvider;
  public final Provider<AppSettings> settingsProvider;
  public final Provider<GeneralInfo> issueProvider;
  public final Provider<AppConfiguration> accountProvider;

  public DatabaseHelperFactory(Provider<Context> contextProvider, Provider<AppSettings> settingsProvider, Provider<GeneralInfo> issueProvider, Provider<AppConfiguration> accountProvider) {
    this.contextProvider = contextProvider;
    this.settingsProvider = settingsProvider;
    this.issueProvider = issueProvider;
    this.accountProvider = accountProvider;
  }

  @Override
  public final DatabaseHelper get() {
    // Each provider is asked once per call, in the order of DatabaseHelper's parameters. An
    // exception from a provider goes straight to the caller, and no helper is built.
    Context context = contextProvider.get();
    AppSettings settings = settingsProvider.get();
    GeneralInfo issue = issueProvider.get();
    AppConfiguration account = accountProvider.get();
    // Arguments line up by position: context, then settings, then GeneralInfo, then
    // AppConfiguration.
    return new DatabaseHelper(context, settings, issue, account);
  }
}
