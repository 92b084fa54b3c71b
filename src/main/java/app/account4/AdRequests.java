/*
 * Builds the XML request bodies for the ad service calls and collects the parsed replies. Both
 * request methods put the current screen size first, register a SAX start-element listener on the
 * response that fills a local list, send through sendRequestDefault and return that list.
 * requestAdUnits also replaces the contents of the app-wide ad slot store with the units that came
 * back.
 */
package app.account4;

import android.util.Pair;

import com.evsanor.pressreader.android.core.Service;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import app.ui.overlay.AnchorRectUtils;
import app.di4.AppContainer;
import app.download.AdUnit;
import app.download.NewspaperEntry;
import app.download.AdSlotStore;
import app.library.LibraryItem;

public final class AdRequests {

    public static List<NewspaperEntry> requestAdItems(Service service, List<LibraryItem> plasticBags) {
        final ServerRequest request = new ServerRequest("get-ad-plastic-bag", false);
        final List<NewspaperEntry> entries = new ArrayList<>();

        // The screen size goes first, then one item element per library item with its cid and
        // issue date as MM/dd/yyyy. The US locale keeps the digits from following the device
        // language. An empty list sends only the screen size.
        StringBuilder xmlParams = new StringBuilder().append(screenSizeXml());
        for (LibraryItem li : plasticBags) {
            xmlParams.append(String.format("<item cid=\"%1$s\" date=\"%2$s\"/>",
                    li.getCid(), new SimpleDateFormat("MM/dd/yyyy", Locale.US).format(li.getIssueDate())));
        }
        request.extraXml = xmlParams.toString();
        // Each item element in the response adds one NewspaperEntry to entries, and the list is
        // returned as it stands once sendRequestDefault returns.
        request.responseElement.getChild("item").setStartElementListener(new ItemListListener(entries));
        request.sendRequestDefault(service, null);

        return entries;
    }

    /**
     * Asks the service for its ad units and stores them in the ads manager, in place of the ones
     * stored before; the screens read their slots from there.
     */
    public static List<AdUnit> requestAdUnits(Service service) {
        final ServerRequest request = new ServerRequest("get-ad-units", false);
        final List<AdUnit> units = new ArrayList<>();
        request.extraXml = screenSizeXml();
        request.responseElement.getChild("ad-unit").setStartElementListener(new AdUnitParser(units));
        request.sendRequestDefault(service, null);

        AdSlotStore adManager = AppContainer.current().getAdManager();
        // Clearing runs even when the response carried no units, so a reply with none leaves the
        // store empty.
        adManager.clear();
        for (AdUnit unit : units) {
            adManager.put(unit.getPlacement(), unit.getPosition(), unit);
        }
        return units;
    }

    public static String screenSizeXml() {
        // Width and height are formatted with %s, so a 1080 by 1920 screen yields width="1080"
        // height="1920" and scale is always 1.
        final Pair size = AnchorRectUtils.getScreenSize();
        return String.format("<screenSize width=\"%1$s\" height=\"%2$s\" scale=\"1\"/>",
                size.first, size.second);
    }

}
