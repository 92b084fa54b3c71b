package app.account4;

import android.sax.StartElementListener;

import org.xml.sax.Attributes;

import java.util.Date;
import java.util.List;

/**
 * Collects the store product ids the server offers for an issue (the "product-id" elements of a
 * get-issues answer).
 */
public final class IapProductParser implements StartElementListener {
    /** The date of the issue the products are offered for. */
    public final Date issueDate;
    public final List<Object> productIds;

    public IapProductParser(Date issueDate, List<Object> productIds) {
        this.issueDate = issueDate;
        this.productIds = productIds;
    }

    @Override
    public void start(Attributes attributes) {
        String sku = attributes.getValue("sku");
        if (sku == null) {
            sku = attributes.getValue("id");
        }
        if (sku != null) {
            productIds.add(sku);
        }
    }
}
