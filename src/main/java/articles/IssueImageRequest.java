/*
 * Supplies UrlBuilder with the pieces of an issue image URL: a base URL fetched for the service
 * and parameters taken from the issue, with a fixed height of 240.
 */
package articles;

import app.account4.ImageUrlRepository;

import com.evsanor.pressreader.android.core.Service;

import app.common.NetworkUtils;
import app.common.UrlBuilder;

import org.jetbrains.annotations.NotNull;

public final class IssueImageRequest implements UrlBuilder.UrlProvider {
    public final Issue issue;
    public final Service service;
    public final int width;
    public final int height;

    public IssueImageRequest(Issue issue, Service service, int width) {
        this.issue = issue;
        this.service = service;
        this.width = width;
        this.height = 240;
    }

    @Override
    public final String getBaseUrl() {
        // With no network connection or no service the base URL is null; otherwise the thumbnail
        // URL lookup blocks the calling thread until it completes.
        return NetworkUtils.isConnected() && service != null
                ? ImageUrlRepository.getThumbnailUrls(service).blockingGet()
                : null;
    }

    @NotNull
    @Override
    public final UrlBuilder.UrlParameters getParameters() {
        return new UrlBuilder.UrlParameters(
                issue.year, width, issue.date, null,
                issue.version, null, height, null, null
        );
    }
}
