/*
 * Orientation listener that re-lays out the NewspaperView when the display rotation changes while
 * the flow fragment is open.
 */
package app.click;

import android.content.Context;
import android.view.OrientationEventListener;
import android.view.WindowManager;

import com.evsanor.pressreader.android.NewspaperView;
import com.evsanor.pressreader.android.core.RouterFragment;

public final class NewspaperOrientationListener extends OrientationEventListener {
    public final NewspaperView view;

    public NewspaperOrientationListener(NewspaperView view, Context context) {
        // 3 is SensorManager.SENSOR_DELAY_NORMAL.
        super(context, 3);
        this.view = view;
    }

    @Override
    public final void onOrientationChanged(int i) {
        // The display rotation is compared, not the sensor angle i, so only a real rotation change
        // counts.
        int rotation = ((WindowManager) this.view.getSystemService("window")).getDefaultDisplay().getOrientation();
        RouterFragment routerFragment = this.view.flowFragment;
        if (routerFragment != null && routerFragment.isOpened()) {
            NewspaperView view = this.view;
            // lastOrientation is updated only while the flow fragment is open, so a rotation made
            // while it was closed triggers a refresh on the first event after it opens.
            if (rotation != view.lastOrientation) {
                view.lastOrientation = rotation;
                NewspaperView.refreshLayout(view);
            }
        }
    }
}
