/*
 * Handles a refreshed copy of a publication. When the refreshed copy has supplements, it starts a
 * search for result using the original issue's title and catalog id. Otherwise it opens the
 * refreshed issue by catalog id and date. Both requests go through the billing client with request
 * code 511 and the activity behind the presenter's context. A null refreshed value does nothing.
 */
package app.search;

import android.content.Intent;

import app.common.NullableHolder;

import app.di4.AppContainer;

import app.navigation.ActivityUtils;

import com.evsanor.pressreader.android.core.catalog.Publication;

import java.text.SimpleDateFormat;
import java.util.Locale;
import io.reactivex.functions.Consumer;

public final class IssueOpener implements Consumer {
    public final SearchAdapter2 presenter;
    public final Publication issue;

    public IssueOpener(SearchAdapter2 presenter, Publication issue) {
        this.presenter = presenter;
        this.issue = issue;
    }

    @Override
    public void accept(Object o) {
        SearchAdapter2 presenter = this.presenter;
        Publication issue = this.issue;
        // The emitted item must be a NullableHolder wrapping a Publication; any other type fails
        // the cast with ClassCastException.
        NullableHolder updatedIssueHolder = (NullableHolder) o;
        Publication updatedIssue = (Publication) updatedIssueHolder.value;
        if (updatedIssue != null) {
            if (updatedIssue.supplementCount > 0) {
                Intent searchIntent = new Intent();
                // The search is built from the original issue's title and id, not from the
                // refreshed copy's.
                searchIntent.putExtra("search_text", issue.title);
                searchIntent.putExtra("issue_cid", issue.catalogId);
                searchIntent.putExtra("requestForResult", 511);
                AppContainer.current().getBillingClient().startSearchForResult(
                        ActivityUtils.getActivity(presenter.getContext()),
                        searchIntent);
            } else {
                // The date is passed as year, month and day in eight digits with no separators;
                // Locale.US keeps the digits ASCII.
                SimpleDateFormat formatter = new SimpleDateFormat("yyyyMMdd", Locale.US);
                String issueDate = formatter.format(updatedIssue.issueDate);
                AppContainer.current().getBillingClient().openIssue(
                        ActivityUtils.getActivity(presenter.getContext()),
                        updatedIssue.catalogId,
                        null,
                        issueDate,
                        511);
            }
        }
    }
}
