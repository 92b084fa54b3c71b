/*
 * Holds the customer service screen's views as final fields the constructor sets once: the root,
 * the email and phone text views, a divider and the toolbar. getRoot returns that root.
 */
package app.databinding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import binding.ViewRootBinding;

/**
 * The views of the customer service layout (pr_customer_service).
 */
public final class PrCustomerServiceBinding implements ViewRootBinding {
    public final LinearLayout root;
    public final TextView customerServiceEmail;
    public final TextView customerServicePhone;
    public final View divider;
    public final Toolbar toolbar;

    /**
     * Stores the views as given, with no lookup or null check, so the caller passes views already
     * found in the layout.
     */
    public PrCustomerServiceBinding(LinearLayout root, TextView customerServiceEmail, TextView customerServicePhone,
                                    View divider, Toolbar toolbar) {
        this.root = root;
        this.customerServiceEmail = customerServiceEmail;
        this.customerServicePhone = customerServicePhone;
        this.divider = divider;
        this.toolbar = toolbar;
    }

    @Override
    public LinearLayout getRoot() {
        return root;
    }
}
