package app.common;

/**
 * The callbacks of a sign-in step that needs the network: they are the connection dialog's own
 * callbacks ({@link BaseDialog}), so a sign-in step can be handed to the dialog directly.
 */
public final class BaseAuthorizer {

    /** The connection is there (again): the step goes on. */
    public interface ConnectedListener extends BaseDialog.ConnectedListener {
    }

    /** The user gave up (or the step failed). */
    public interface FailureListener extends BaseDialog.FailureListener {
    }

    private BaseAuthorizer() {
    }
}
