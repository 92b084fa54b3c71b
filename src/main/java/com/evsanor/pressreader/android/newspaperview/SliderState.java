/*
 * Contract a page slider exposes: swipe and lock state, index and position lookups by offset, hint
 * animations, and reset or refresh operations.
 */
package com.evsanor.pressreader.android.newspaperview;

import org.jetbrains.annotations.NotNull;

public interface SliderState {
    boolean canSwipe(float velocity);
    boolean hasNext();
    boolean isEnabled();
    boolean isInRange(float offset);
    boolean isLocked();
    @NotNull
    HintAnimations[] getEvents();
    int getCount();
    int getCurrentIndex();
    int getSize();
    int indexAt(float offset);
    int findIndex(float offset);
    int positionOf(float offset);
    float getPosition();
    float getSpan(boolean swipeRight);
    float getOffset();
    void clear();
    void onReset();
    void refresh();
}
