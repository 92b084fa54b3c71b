package com.evsanor.pressreader.android.core.catalog;

import java.util.List;

/**
 * A step applied to a loaded catalogue list; its result goes on down the chain.
 */
public interface CatalogProcessor {
    Object process(List list);
}
