/*
 * Provider that builds a new IssueDownloader on every get call. It passes in the values the
 * PublicationSearch and AppConfiguration providers return at that moment, so nothing is cached
 * between calls.
 */
package app.di6;

import app.factory2.AppConfiguration;
import app.publications.PublicationSearch;

public final class ServiceProvider implements xq.d_2 {

    public final js.a_2<PublicationSearch> sessionProvider;
    public final js.a_2<AppConfiguration> accountProvider;

    public ServiceProvider(js.a_2<PublicationSearch> sessionProvider, js.a_2<AppConfiguration> accountProvider) {
        this.sessionProvider = sessionProvider;
        this.accountProvider = accountProvider;
    }

    @Override
    public final Object get() {
        return new IssueDownloader(sessionProvider.get(), accountProvider.get());
    }
}
