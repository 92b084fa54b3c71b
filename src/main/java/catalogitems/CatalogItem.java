package catalogitems;

import com.evsanor.pressreader.android.core.catalog.bundles.Bundle;

/**
 * An entry of a catalog list; a bundle entry carries the bundle it shows.
 */
public abstract class CatalogItem {

    public static final class BundleItem extends CatalogItem {
        private final Bundle bundle;

        public BundleItem(Bundle bundle) {
            this.bundle = bundle;
        }

        public Bundle getBundle() {
            return bundle;
        }
    }
}
