package app.ads2;

/**
 * The data of an ad session.
 */
public final class SessionData {

    public final Object payload;

    public SessionData(Object payload) {
        this.payload = payload;
    }
}
