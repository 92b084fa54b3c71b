package overscroll;

/**
 * Follows an over-scroll: the offset of the content past its edge, and changes of the gesture's
 * state (dragging, bouncing back, idle).
 */
public interface OverScrollListener {
    void onOffsetChanged(float value);

    void onStateChanged();
}
