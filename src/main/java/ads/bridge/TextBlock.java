/*
 * Passes an ad error's c value and the stored context to the loader, with both boolean flags set
 * to true.
 */
package ads.bridge;

import android.content.Context;

import ads.client.AdErrorHandler;

import com.google.android.gms.ads.internal.client.zze;

public final class TextBlock extends AdErrorHandler {
    public final Context context;
    public final AdRequestLoader loader;

    public TextBlock(AdRequestLoader loader, Context context) {
        this.context = context;
        this.loader = loader;
    }

    @Override // ads.client.AdErrorHandler
    public final void onAdResponse(zze adError) {
        // A null error skips loading entirely.
        if (adError == null) {
            return;
        }
        this.loader.load(this.context, adError.c, true, true);
    }
}
