/*
 * Describes a masthead image by its pixel size and two image ids, with the field names Gson reads
 * from JSON. Both loadImage methods take the first value of ApiConfig.source() and map it to a
 * URL; the nested factory hands the mapping to MastheadMapper.
 */
package com.evsanor.pressreader.android.core.catalog;

import com.google.gson.annotations.SerializedName;

import app.catalog.MastheadMapper;

import config.ApiConfig;

import io.reactivex.Single;


import io.reactivex.internal.operators.observable.ObservableElementAtSingle;
import io.reactivex.internal.operators.single.SingleMap;

public class MastheadInfo {
    @SerializedName("width")
    public int width;

    @SerializedName("height")
    public int height;

    @SerializedName("colorImageId")
    public String colorImageId;

    @SerializedName("whiteImageId")
    public String whiteImageId;

    public static final class ImageLoaderFactory {

        public static Single<String> loadImage(String cid, int height) {
            // ElementAtSingle at index 0 with no default takes the first configuration emitted,
            // and fails with NoSuchElementException if the source completes empty.
            return new SingleMap<>(new ObservableElementAtSingle<>(ApiConfig.source(), 0L, null),
                    new MastheadMapper(cid, height));
        }
    }

    /**
     * The URL of a masthead image at the given pixel height, from the current image server
     * configuration. A missing image id fails the load.
     */
    public static Single<String> loadImage(String imageId, int height) {
        if (imageId == null) {
            return Single.error(new java.util.NoSuchElementException("No masthead image"));
        }
        // With imageId "abc" and height 40, the URL is baseUrl followed by
        // "abc?encoding=png&height=40", so baseUrl must end where an id can be appended.
        return new SingleMap<>(new ObservableElementAtSingle<>(ApiConfig.source(), 0L, null),
                apiConfig -> apiConfig.baseUrl + imageId + "?encoding=png&height=" + height);
    }
}
