package app.account4;

import android.sax.StartElementListener;

import com.evsanor.pressreader.android.core.purchase.BundleProduct;

import org.xml.sax.Attributes;

import java.util.List;

/**
 * Collects the bundles the server offers with an issue (the "bundle" elements of
 * "internal-bundle-products").
 */
public final class BundleProductParser implements StartElementListener {
    public final List<BundleProduct> bundles;

    public BundleProductParser(List<BundleProduct> bundles) {
        this.bundles = bundles;
    }

    @Override
    public void start(Attributes attributes) {
        bundles.add(new BundleProduct(attributes.getValue("id"), attributes.getValue("name"),
                "1".equals(attributes.getValue("includes-bundle"))));
    }
}
