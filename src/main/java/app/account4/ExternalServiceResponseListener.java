package app.account4;

import android.sax.StartElementListener;

import org.xml.sax.Attributes;

import java.util.Map;

/**
 * Copies the attributes of the "external-service" element of a get-issues answer into the
 * answer's attributes, each under "external-service-" and its name (so its "response", the
 * message of the publisher's own system, becomes "external-service-response").
 */
public final class ExternalServiceResponseListener implements StartElementListener {
    public final Map<String, String> attributes;

    public ExternalServiceResponseListener(Map<String, String> attributes) {
        this.attributes = attributes;
    }

    @Override
    public void start(Attributes element) {
        for (int i = 0; i < element.getLength(); i++) {
            attributes.put("external-service-" + element.getLocalName(i), element.getValue(i));
        }
    }
}
