package app.account4;

/**
 * What a server says about the service it hosts: the service's name and whether this device is
 * already authorized for it.
 */
public final class ServiceInfoResult {
    public String serviceName;
    public boolean authorized;

    public ServiceInfoResult(String serviceName, boolean authorized) {
        this.serviceName = serviceName;
        this.authorized = authorized;
    }
}
