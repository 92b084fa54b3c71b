package pg;

import dagger.internal.Factory;
import javax.inject.Provider;
import og.MediaRepository;

/**
 * Gives the media repository the issue downloads are scheduled into; the connectivity checker is
 * its declared dependency (downloads wait for a connection).
 */
public final class MediaRepositoryProvider implements Factory<MediaRepository> {
    public final Provider<MediaRepository> mediaRepositoryProvider;
    public final Provider<?> connectivityProvider;

    @SuppressWarnings("unchecked")
    public MediaRepositoryProvider(Provider mediaRepositoryProvider, Provider<?> connectivityProvider) {
        this.mediaRepositoryProvider = mediaRepositoryProvider;
        this.connectivityProvider = connectivityProvider;
    }

    @Override
    public MediaRepository get() {
        return mediaRepositoryProvider.get();
    }
}
