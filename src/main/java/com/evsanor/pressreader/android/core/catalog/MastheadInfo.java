package com.evsanor.pressreader.android.core.catalog;

import com.google.gson.annotations.SerializedName;

import app.catalog.MastheadMapper;

import app.config.ApiConfig;

import kr.u_2;

import wr.h_2;

import xr.s;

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

        /**
         * Builds a loader from the current ApiConfig and a MastheadMapper bound to this catalog id
         * and the requested pixel height.
         */
        public static u_2<String> loadImage(String cid, int height) {
            return new s<>(new h_2<>(ApiConfig.get()),
                    new MastheadMapper(cid, height));
        }
    }
}
