/*
 * Asks the server which services match the given credentials, using a universal-register request
 * whose extra XML holds the credential XML plus resend-issues 0. Each service-name element in the
 * response is parsed by two listeners. A start listener fills a shared holder, and an end listener
 * adds the element text with that held name to the map. The result is null when no entries were
 * found, the plain HashMap for exactly one entry, or an ordered copy for several.
 */
package app.account3;

import android.sax.Element;

import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.Map;
import java.util.concurrent.Callable;

import app.account4.ServerRequest;
import app.common.ValueHolder;

public final class ServiceMapCallable implements Callable {
  public final DeviceAuthorizer owner;
  public final String valueOne;
  public final String valueTwo;
  public final String valueThree;

  @Override
  public Object call() {
    DeviceAuthorizer dialog0 = this.owner;
    String first = this.valueOne;
    String second = this.valueTwo;
    String third = this.valueThree;
    ServiceAuthManager manager0 = dialog0.repository;
    String url = dialog0.url;
    HashMap map0 = new HashMap<>(1);
    String command = "universal-register";
    ServerRequest request0 = new ServerRequest(command, false);
    request0.sendServiceInfo = false;
    String extra = "";
    // An empty fourth argument means the credential XML carries no social tags.
    String credentialsXml = manager0.buildAuthenticationXml(first, second, third, extra);
    request0.extraXml = new StringBuilder().append(credentialsXml).append("<resend-issues>0</resend-issues>").toString();
    // The holder is passed to both the start and end listeners of service-name, so each element's
    // end sees what its start stored.
    ValueHolder holder0 = new ValueHolder<>();
    String elementName = "service-name";
    Element element0 = request0.responseElement.getChild(elementName);
    ServiceNameListener serviceNameListener0 = new ServiceNameListener(holder0);
    element0.setStartElementListener(serviceNameListener0);
    element0.setEndTextElementListener(new MapTextListener(map0, holder0));
    // map0 is filled only by the listeners attached above, so it is checked only after the request
    // call returns.
    request0.sendRequestDefault(null, url);
    // No matching services yields null rather than an empty map, so callers must check for null.
    if (map0.isEmpty()) {
      map0 = null;
    }else if (map0.size() != 1) {
      // several services: rebuild the map in comparator order
      LinkedList list1 = new LinkedList<>(map0.entrySet());
      Comparator comparator0 = EntryValueComparator.INSTANCE;
      Collections.sort(list1, comparator0);
      // A LinkedHashMap keeps entries in insertion order, so the order given by
      // EntryValueComparator survives in the returned map.
      map0 = new LinkedHashMap<>();
      for (Object object2 : list1) {
        Map.Entry entry1 = (Map.Entry)object2;
        String key = (String)entry1.getKey();
        String value = (String)entry1.getValue();
        map0.put(key, value);
      }
    }
    return map0;
  }

  public ServiceMapCallable(DeviceAuthorizer dialog, String valueOne, String valueTwo, String valueThree) {
    this.owner = dialog;
    this.valueOne = valueOne;
    this.valueTwo = valueTwo;
    this.valueThree = valueThree;
  }
}
