package app.catalog;

import com.evsanor.pressreader.android.core.catalog.MastheadInfo;

import app.account4.CatalogApi;
import app.ads2.ActiveServiceHolder;
import config.ApiConfig;
import io.reactivex.functions.Function;

/**
 * Turns the image server configuration into the URL of a title's colour masthead at the given
 * height: the masthead ids are asked from the catalog (a blocking call, so the mapping must run
 * off the main thread). A title without a colour masthead fails the load.
 */
public final class MastheadMapper implements Function<ApiConfig, String> {
    public final String cid;
    public final int height;

    public MastheadMapper(String cid, int height) {
        this.cid = cid;
        this.height = height;
    }

    @Override
    public String apply(ApiConfig apiConfig) {
        MastheadInfo info = CatalogApi.fetchMastheads(ActiveServiceHolder.getActiveService(), cid).blockingGet();
        if (info == null || info.colorImageId == null) {
            throw new java.util.NoSuchElementException("No masthead for " + cid);
        }
        return apiConfig.baseUrl + info.colorImageId + "?encoding=png&height=" + height;
    }
}
