/*
 * Turns each bundle element of an XML response into an IssueAccess record and appends it to the
 * items list of a shared SubscriptionState. The listener is attached to a SAX element, and start
 * runs once per matching element. Every record goes into the same holder, so one listener gathers
 * all the bundles of a response.
 */
package app.account4;

import android.sax.StartElementListener;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.xml.sax.Attributes;

import app.catalog2.IssueAccess;
import app.common.SubscriptionState;
import dates.DateParser;
import timber.log.Timber;

public final class BundleInfoListener implements StartElementListener {

    public final SubscriptionState holder;

    public BundleInfoListener(SubscriptionState holder) {
        this.holder = holder;
    }

    @Override
    public final void start(Attributes attributes) {
        final SubscriptionState accessInfo = holder;
        try {
            final String id = attributes.getValue("bundle-id");
            final String userBundleId = attributes.getValue("user-bundle-id");
            // A bundle counts as a trial when either attribute is exactly "1". Absent attributes
            // or any other value give false.
            final boolean trial = "1".equals(attributes.getValue("is-free-trial-bundle")) ||
                    "1".equals(attributes.getValue("is-trial"));
            final String superiorBundles = attributes.getValue("superior-bundles");
            // A missing attribute gives an empty list. An empty string still gives one empty
            // entry, because split returns the whole input when it finds no comma.
            final List<String> superior = (superiorBundles != null ? Arrays.asList(superiorBundles.split(",")) : new ArrayList<String>());
            final String offersCsv = attributes.getValue("initial-balance");
            final String balanceCsv = attributes.getValue("balance");
            // finish-date is parsed with no null check, unlike the issue dates below, which fall
            // back to 0 when absent.
            final long expirationDate = DateParser.parse(attributes.getValue("finish-date")).getTime();
            final String productId = attributes.getValue("product-id");
            final String issueStartAt = attributes.getValue("issue-start-date");
            final long timeFrom = (issueStartAt != null ? DateParser.parse(issueStartAt).getTime() : 0);
            final String issueFinishAt = attributes.getValue("issue-finish-date");
            final long timeTo = (issueFinishAt != null ? DateParser.parse(issueFinishAt).getTime() : 0);

            IssueAccess bundleData = new IssueAccess(trial, expirationDate, id, productId, userBundleId,
                    timeFrom, timeTo, offersCsv, balanceCsv, superior);

            accessInfo.items.add(bundleData);
        } catch (Exception ex) {
            String simpleName = SharedEvents.class.getSimpleName();
            Timber.Forest log = Timber.Forest;
            log.tag(simpleName);
            log.e("Unable to process bundle info");
        }
    }
}
