/*
 * Registers a service by name through the owner's ServiceAuthManager and returns a Service. If a
 * previous Service was given, it is deauthorized first. The named service is then looked up in the
 * manager's registry. When it is missing or not authorized, an XML body is assembled and a new
 * registered-user Service is created through a universal-register request. The lookup, the check
 * and the creation all run while holding the manager's lock object. Any other code that
 * synchronizes on the same object therefore sees them as one step.
 */
package app.account3;

import com.evsanor.pressreader.android.core.Service;
import com.evsanor.pressreader.android.core.net.exception.ResponseException;

import java.util.concurrent.Callable;

import app.account4.ServerRequest;
import app.factory2.GeneralInfo;

public final class RegisterXmlCallable implements Callable {
  public final String signature;
  public final String signatureTimestamp;
  public final String socialData;
  public final String socialIdentifier;
  public final DeviceAuthorizer owner;
  public final Service service;
  public final String serviceName;
  public final String dataOne;
  public final String dataTwo;
  public final String dataThree;

  @Override
  public Object call() throws ResponseException {
    DeviceAuthorizer dialog0 = this.owner;
    Service service0 = this.service;
    String serviceName = this.serviceName;
    String dataOne = this.dataOne;
    String dataTwo = this.dataTwo;
    String dataThree = this.dataThree;
    String socialIdentifier = this.socialIdentifier;
    String signature = this.signature;
    String signatureTimestamp = this.signatureTimestamp;
    String socialData = this.socialData;
    // Deauthorization happens before the lock is taken, so it does not hold the manager's lock.
    if (service0 != null) {
      ServiceAuthManager manager0 = dialog0.repository;
      manager0.deauthorize(service0, false);
    }
    ServiceAuthManager manager1 = dialog0.repository;
    String url = dialog0.url;
    Object lock = manager1.lock;
    synchronized(lock) {
      Service configuration = manager1.serviceRegistry.getService(serviceName);
      // register only when the service is missing or not yet authorized
      if (configuration == null || !configuration.isAuthorized()) {
        // Social tags are chained in a fixed order: identifier, then signature, then timestamp.
        // Each tag is added only when its value is non-null.
        String socialXml = "";
        if (socialIdentifier != null) {
          StringBuilder stringBuilder2 = new StringBuilder();
          stringBuilder2.append("");
          stringBuilder2.append("<social-identifier>");
          stringBuilder2.append(socialIdentifier);
          stringBuilder2.append("</social-identifier>");
          String identifierXml = stringBuilder2.toString();
          socialXml = identifierXml;
        }
        if (signature != null) {
          StringBuilder stringBuilder3 = new StringBuilder();
          stringBuilder3.append(socialXml);
          stringBuilder3.append("<signature>");
          stringBuilder3.append(signature);
          stringBuilder3.append("</signature>");
          String signatureXml = stringBuilder3.toString();
          socialXml = signatureXml;
        }
        if (signatureTimestamp != null) {
          StringBuilder stringBuilder4 = new StringBuilder();
          stringBuilder4.append(socialXml);
          stringBuilder4.append("<signature-timestamp>");
          stringBuilder4.append(signatureTimestamp);
          stringBuilder4.append("</signature-timestamp>");
          String timestampXml = stringBuilder4.toString();
          socialXml = timestampXml;
        }
        StringBuilder stringBuilder5 = new StringBuilder();
        stringBuilder5.append("<service-name>");
        stringBuilder5.append(serviceName);
        stringBuilder5.append("</service-name>");
        String serviceNameXml = stringBuilder5.toString();
        // When socialData is set, it is wrapped in social-data after the other social tags.
        // Otherwise the social tags alone become the fourth argument to buildAuthenticationXml.
        String credentialsXml = manager1.buildAuthenticationXml(dataOne, dataTwo, dataThree, (socialData != null) ? "" + socialXml + "<social-data>" + socialData + "</social-data>" : socialXml);
        // The body order is service-name first, then the credential XML, then resend-issues 0,
        // advertising-id and vendor-id. For example, service name X starts the body with
        // "<service-name>X</service-name>".
        String finalXml = serviceNameXml + credentialsXml;
        String resendXml = finalXml + "<resend-issues>0</resend-issues>";
        StringBuilder stringBuilder8 = new StringBuilder();
        stringBuilder8.append(resendXml);
        stringBuilder8.append("<advertising-id>");
        GeneralInfo settings0 = manager1.account;
        String advertisingId = settings0.advertisingId;
        // Values are appended as they are. A null advertisingId or vendorId appears as the literal
        // text null, because StringBuilder.append writes "null" for a null String.
        stringBuilder8.append(advertisingId);
        stringBuilder8.append("</advertising-id>");
        String advertisingXml = stringBuilder8.toString();
        StringBuilder stringBuilder9 = new StringBuilder();
        stringBuilder9.append(advertisingXml);
        stringBuilder9.append("<vendor-id>");
        GeneralInfo settings1 = manager1.account;
        String vendorIdValue = settings1.vendorId;
        stringBuilder9.append(vendorIdValue);
        stringBuilder9.append("</vendor-id>");
        String vendorId = stringBuilder9.toString();
        String http = "universal-register";
        // The request skips service info and carries the whole assembled body in extraXml.
        // createService receives dataThree along with the url and the request.
        ServerRequest request = new ServerRequest(http, false);
        request.sendServiceInfo = false;
        request.extraXml = vendorId;
        // The new service replaces configuration, so a single return covers both the existing and
        // the newly created service.
        configuration = manager1.createService(url, dataThree, request, Service.AccountType.RegisteredUser);
      }
      return configuration;
    }
  }

  /**
   * The four social fields are always set to null here. For objects built by this constructor,
   * every social branch in call() is skipped and the social XML stays empty.
   */
  public RegisterXmlCallable(DeviceAuthorizer dialog, Service configuration, String serviceName, String paramString2, String paramString3, String paramString4) {
    this.owner = dialog;
    this.service = configuration;
    this.serviceName = serviceName;
    this.dataOne = paramString2;
    this.dataTwo = paramString3;
    this.dataThree = paramString4;
    this.socialIdentifier = null;
    this.signature = null;
    this.signatureTimestamp = null;
    this.socialData = null;
  }
}
