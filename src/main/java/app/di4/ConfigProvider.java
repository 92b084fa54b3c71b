/*
 * Builds a GeneralInfoProvider from the current AppContainer's environment config. The appearance
 * setting decides whether the first name is the short or the full one.
 */
package app.di4;

import java.util.Objects;

import info.GeneralInfoProvider;
import app.factory2.GeneralInfo;
import dagger.internal.Provider;

public final class ConfigProvider
  implements Provider
{
  public final ContextHolder dependency;

  public ConfigProvider(ContextHolder dependency) {
    this.dependency = dependency;
  }

  @Override
  public final Object get() {
    // dependency is only null-checked; every value comes from AppContainer.current(), which is
    // called twice.
    Objects.requireNonNull(dependency);
    GeneralInfo info = AppContainer.current().environmentConfig;
    // With useShortName false, both the first and second arguments carry info.name.
    String shortName = (AppContainer.current().settings().appearance).useShortName ? info.shortName : info.name;
    String name = info.name;
    String baseHost = info.baseHost;
    String cdnUrl = info.cdnUrl;
    String accountHost = info.accountHost;
    String helpUrl = info.helpUrl;
    String branding = info.branding;
    String brandingType = info.brandingType;
    int userCountry = info.userCountry();

    return new GeneralInfoProvider(
        shortName,
        name,
        baseHost,
        cdnUrl,
        accountHost,
        helpUrl,
        branding,
        brandingType,
        userCountry
        );
  }
}
