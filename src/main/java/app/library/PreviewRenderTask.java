/*
 * Renders cached previews of the item's first PDF page after the preview part finishes. One
 * preview fits the page width to the shorter screen side, and large screens get a second sized for
 * their layout. The pending-changes check is repeated between renders so a change stops further
 * work, and the controller is released however the task ends.
 */
package app.library;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.WindowManager;

import app.ads2.DeviceTypes;
import app.di4.AppContainer;
import app.pdf.PdfDocumentController;
import app.ui.overlay.AnchorRectUtils;

import com.evsanor.pressreader.android.core.TaskRunner;

import ep.odyssey.PdfDocument;
import timber.log.Timber;

public final class PreviewRenderTask extends TaskRunner.Task {

    public final ItemDownloader owner;

    public PreviewRenderTask(ItemDownloader owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        PdfDocumentController pdf = null;
        try {
            if (this.owner.library.hasPendingChanges()) {
                return;
            }
            pdf = new PdfDocumentController(this.owner.library, false);
            PdfDocument doc = pdf.getDocument(1);
            if (doc != null && doc.getPageCount() >= 1) {
                Context context = AppContainer.current().appContext;
                WindowManager wm = (WindowManager)context.getSystemService(Context.WINDOW_SERVICE);
                Display display = wm.getDefaultDisplay();
                DisplayMetrics dm = new DisplayMetrics();
                display.getMetrics(dm);
                int bw = (int)doc.getWidth(1);
                int bh = (int)doc.getHeight(1);
                // A page with zero height or width has no usable scale, so nothing is rendered.
                if (bh <= 0) {
                    return;
                }
                int sbHeight = DeviceTypes.getStatusBarHeight(context);
                // Example: a 1080 by 2220 screen with an 80 pixel status bar gives min(2300, 1080)
                // = 1080, so a page 600 wide is rendered at scale 1.8 as page-180.
                int trgHeight = Math.min(dm.heightPixels + sbHeight, dm.widthPixels);
                if (bw <= 0) {
                    return;
                }
                ItemDownloader.renderPreview(this.owner, (float)trgHeight / (float)bw, pdf);
                if (this.owner.library.hasPendingChanges()) {
                    return;
                }
                // Screen class 3 and above get a second preview at a layout-based scale.
                if (DeviceTypes.screenClass >= 3) {
                    float ratio;
                    if (AppContainer.current().getAppState().isCustomProfile(this.owner.library.getCid())) {
                        // A custom profile fits the page width to the longer screen side.
                        ratio = (float)Math.max(dm.heightPixels + sbHeight, dm.widthPixels) / (float)bw;
                    } else {
                        int vOffsets = !AppContainer.current().getAppState().fullscreen
                                ? AnchorRectUtils.getTopInset() + sbHeight + AnchorRectUtils.getBottomInset() + DeviceTypes.getNavBarHeight(context)
                                : 0;
                        // Takes the smaller of two fits: page height into the shorter side minus
                        // the insets (none in fullscreen), and two page widths side by side into
                        // the longer side; for 1080 by 2300 with no insets and a 600 by 800 page
                        // that is min(1.35, 1.92) = 1.35.
                        ratio = Math.min((float)(Math.min(dm.heightPixels + sbHeight, dm.widthPixels) - vOffsets) / (float)bh, (float)Math.max(dm.heightPixels + sbHeight, dm.widthPixels) / (float)(bw * 2));
                    }
                    ItemDownloader.renderPreview(this.owner, ratio, pdf);
                }
            }
        }
        catch (Throwable e) {
            // Any failure, including display lookups, is logged and ends the task.
            Timber.e(e);
        } finally {
            if (pdf != null) {
                pdf.release();
            }
        }
    }
}
