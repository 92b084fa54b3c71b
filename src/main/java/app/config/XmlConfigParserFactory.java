package app.config;

import app.account.PurchaseStateParser;
import dagger.internal.Factory;

/**
 * Each call to get returns a new PurchaseStateParser; it has no inputs.
 */
public final class XmlConfigParserFactory implements Factory<PurchaseStateParser> {
    @Override
    public PurchaseStateParser get() {
        return new PurchaseStateParser();
    }

    /** The one factory instance: it has no state. */
    public static final class Holder {
        public static final XmlConfigParserFactory INSTANCE = new XmlConfigParserFactory();
    }
}
