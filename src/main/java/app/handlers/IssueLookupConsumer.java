/*
 * Receives a direct link and shares it for the issue named in the stored JSON, looking up the
 * publication to give the issue a title, then records the open.
 */
package app.handlers;

import android.app.Activity;

import com.google.gson.JsonElement;
import com.evsanor.pressreader.android.core.catalog.Publication;

import articles.Issue;

import app.di4.AppContainer;

import io.reactivex.functions.Consumer;

public final class IssueLookupConsumer implements Consumer {

    public final JsonElement jsonObject;
    public final Activity activity;

    public IssueLookupConsumer(JsonElement jsonObject, Activity activity) {
        this.jsonObject = jsonObject;
        this.activity = activity;
    }

    @Override
    public final void accept(Object p0) {
        final JsonElement jsonObject = this.jsonObject;
        final Activity activity = this.activity;
        final String directLinkUrl = (String) p0;

        // The JSON must be an object with a string issue field. The publication is found by the
        // year derived from that name, and the title is empty when no publication is found.
        final String issueName = jsonObject.getAsJsonObject().get("issue").getAsString();
        final Publication publication = AppContainer.current().getSubscriptionStore().findPublication(null, Issue.yearOf(issueName));
        final Issue issue = new Issue(issueName, publication != null ? publication.title : "");

        ShareHelper.shareArticleText(activity, null, issue, directLinkUrl);
        ShareHelper.trackOpen(null, issue);
    }
}
