package app.remote;

import app.ads2.DeviceTypes;

/**
 * Image sizes given in dp, turned into pixels of this screen for image requests.
 */
public final class ImageSizes {

    private ImageSizes() {
    }

    /**
     * At least one pixel, so a tiny probe request still asks for an image.
     */
    public static int scaled(int dp) {
        return Math.max(1, (int) (dp * DeviceTypes.density));
    }
}
