/*
 * Binds an inflated order layout by checking, in a fixed order, that eleven required child views
 * exist, and throws with the resource name of the first one missing. Only the root and the two
 * splitter views are kept in the binding; the other required views are checked for presence and
 * then dropped.
 */
package app.layout.binding;

import android.view.View;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.Spinner;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.SwitchCompat;

import binding.ViewRootBinding;

import com.google.android.material.button.MaterialButton;
import com.evsanor.camdennews.android.R;
import com.evsanor.pressreader.android.thumbnail.NewspaperDownloadProgress;
import com.evsanor.pressreader.android.view.CalendarView;

import app.views.ViewFinder;

/**
 * Holds the root view plus the two splitter views; bind passes only non-null views here.
 */
public final class OrderBinding implements ViewRootBinding {
    @NonNull
    public final View root;
    @NonNull
    public final View orderCbSubscribeSplitter;
    @NonNull
    public final View serviceSpinnerSplitter;

    /**
     * Assigns the views as given; the constructor itself checks nothing.
     */
    public OrderBinding(@NonNull View root,
                        @NonNull View orderCbSubscribeSplitter,
                        @NonNull View serviceSpinnerSplitter) {
        this.root = root;
        this.orderCbSubscribeSplitter = orderCbSubscribeSplitter;
        this.serviceSpinnerSplitter = serviceSpinnerSplitter;
    }

    /**
     * Each check runs only if the previous one passed; id is updated before each lookup, so when
     * the chain stops it still names the view that was not found.
     */
    @NonNull
    public static OrderBinding bind(@NonNull View view) {
        // Tracks the id of the view being checked so a missing one can be reported
        int id = R.id.calendarView;
        if ((CalendarView) ViewFinder.findChildViewById(view, R.id.calendarView) != null) {
            ImageButton listenButton = (ImageButton) ViewFinder.findChildViewById(view, R.id.checkboxes_listen);
            id = R.id.order_btn_ok;
            if ((MaterialButton) ViewFinder.findChildViewById(view, R.id.order_btn_ok) != null) {
                id = R.id.order_cb_include_supplements;
                if ((SwitchCompat) ViewFinder.findChildViewById(view, id) != null) {
                    id = R.id.order_cb_subscribe;
                    if ((SwitchCompat) ViewFinder.findChildViewById(view, R.id.order_cb_subscribe) != null) {
                        id = R.id.order_cb_subscribe_splitter;
                        View subscribeSplitter = ViewFinder.findChildViewById(view, id);
                        if (subscribeSplitter != null) {
                            id = R.id.order_checkboxes_buttons_layout;
                            if ((RelativeLayout) ViewFinder.findChildViewById(view, R.id.order_checkboxes_buttons_layout) != null) {
                                id = R.id.order_download_progress;
                                if ((NewspaperDownloadProgress) ViewFinder.findChildViewById(view, R.id.order_download_progress) != null) {
                                    id = R.id.payment_options_loader;
                                    if ((ProgressBar) ViewFinder.findChildViewById(view, id) != null) {
                                        id = R.id.see_all_payment_options;
                                        if ((MaterialButton) ViewFinder.findChildViewById(view, id) != null) {
                                            id = R.id.service_spinner;
                                            if ((Spinner) ViewFinder.findChildViewById(view, R.id.service_spinner) != null) {
                                                id = R.id.service_spinner_splitter;
                                                View spinnerSplitter = ViewFinder.findChildViewById(view, id);
                                                if (spinnerSplitter != null) {
                                                    // Reached only when all eleven lookups returned
                                                    // non-null; the view given to bind becomes the root.
                                                    return new OrderBinding(view, subscribeSplitter, spinnerSplitter);
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // getResourceName gives the full package:type/entry name; for example, with calendarView
        // present and order_btn_ok missing, id is order_btn_ok and the message ends with that
        // entry's full name.
        String resourceName = view.getResources().getResourceName(id);
        // A missing view surfaces as a NullPointerException rather than a null return, so callers
        // never get a partly bound OrderBinding.
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }

    /**
     * Returns the view given to bind, not any child.
     */
    @Override
    @NonNull
    public final View getRoot() {
        return this.root;
    }
}
