package app.analytics;

/**
 * Lets the user pick one of several services the sign-in matched; the list is shown over the
 * screen of its owner.
 */
public class ServiceChooser {
    public final Object owner;

    public ServiceChooser(Object owner) {
        this.owner = owner;
    }
}
