package app.di4;

import app.ixdarix.OpenBookHelper;

/**
 * The view model component as the publications hub's feed sees it: it makes the feed's book opener.
 */
public interface HubFeedProvider {
    OpenBookHelper createSubcomponent();
}
