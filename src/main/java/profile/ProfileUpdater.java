package profile;

/**
 * An update of the reader's profile on a service.
 */
public final class ProfileUpdater {

    private ProfileUpdater() {
    }

    /** What an update is asked with: the screen, the service and the token of the update. */
    public interface Callback {
    }
}
