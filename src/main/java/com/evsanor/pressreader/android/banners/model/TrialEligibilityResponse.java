package com.evsanor.pressreader.android.banners.model;

import com.google.gson.annotations.SerializedName;

/**
 * The answer of subscriptions/trial/eligibility, read with Gson: whether the user may start the
 * free trial and the promo code the trial is offered with. An empty response means not eligible.
 */
public class TrialEligibilityResponse {

    @SerializedName(value = "eligible", alternate = {"isEligible", "Eligible", "IsEligible"})
    public boolean eligible;

    @SerializedName(value = "promoCode", alternate = {"PromoCode"})
    public String promoCode;

    public TrialEligibilityResponse() {
    }
}
