/*
 * On each run, asks the controller's renderer to draw the container, primary and secondary views
 * fetched fresh from viewSource, with the stored animate flag and the controller's scale type.
 */
package app.ads2;

public final class ViewUpdateTask implements Runnable {
    
    public final NativeAdController target;
    
    public final boolean animate;
    
    public ViewUpdateTask(NativeAdController target, final boolean animate) {
        super();
        this.target = target;
        this.animate = animate;
    }

    @Override
    public final void run() {
        NativeAdController ad = this.target;
        ad.renderer.render(null, ad.viewSource.getContainerView(), ad.viewSource.getPrimaryViews(), ad.viewSource.getSecondaryViews(), this.animate, ad.getScaleType(), 0);
    }
}
