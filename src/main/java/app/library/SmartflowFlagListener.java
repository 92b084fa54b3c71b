package app.library;

import android.sax.EndTextElementListener;

import app.account4.GiftAllocator;

/**
 * Hands the text of a response element to the gift allocation being made; kind tells the call
 * sites apart.
 */
public final class SmartflowFlagListener implements EndTextElementListener {
    public final GiftAllocator.Allocation2 allocation;
    public final int kind;

    public SmartflowFlagListener(GiftAllocator.Allocation2 allocation, int kind) {
        this.allocation = allocation;
        this.kind = kind;
    }

    @Override
    public void end(String body) {
        allocation.error = body;
    }
}
