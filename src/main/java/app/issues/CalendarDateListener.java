/*
 * Calendar listener bound to one IssueItemViewModel and one pair of service and code. Dates are
 * enabled according to the view model's availability for that pair. Selecting a date updates the
 * issue date, refreshes the download task and emits the new date.
 */
package app.issues;

import com.evsanor.pressreader.android.core.Service;
import com.evsanor.pressreader.android.core.catalog.IssueDateInfo;
import com.evsanor.pressreader.android.view.CalendarView;

import java.util.Date;

import kotlin.Pair;

public final class CalendarDateListener implements CalendarView.OnDateSelectedListener {
    public final Pair<Service, String> serviceAndCode;
    public final IssueItemViewModel viewModel;

    public CalendarDateListener(IssueItemViewModel viewModel, Pair<Service, String> serviceAndCode) {
        this.viewModel = viewModel;
        this.serviceAndCode = serviceAndCode;
    }

    @Override
    public boolean isDateEnabled() {
        // The Date is not passed in, so the answer depends only on the pair's availability.
        return viewModel.availability.isAvailable(serviceAndCode);
    }

    @Override
    public void onDateSelected(Date date) {
        // Both the result and the newspaper get the new date before updateDownloadTask runs. The
        // value emitted on issueDateSubject is the IssueDateInfo just stored in the result.
        viewModel.getResult().issueDate = new IssueDateInfo(date);
        viewModel.getNewspaper().issueDate = date;
        viewModel.updateDownloadTask();
        viewModel.issueDateSubject.onNext(viewModel.getResult().issueDate);
    }
}
