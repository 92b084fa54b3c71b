/*
 * Loads the current service's plans on the io scheduler when the view is made, then fills the list
 * on the main thread. The load is held in disposables, and onDestroyView clears them, so a load
 * still running never reaches the views of a destroyed view.
 */
package app.account2

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import app.base.BaseFragment
import app.di4.AppContainer
import com.evsanor.camdennews.android.R
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers
import services.TrialEligibilityRepository

/**
 * The subscriptions on sale; the country code comes as the "country_code" argument. Each plan the
 * current service offers shows as its title and price; with none on sale, or none loaded, the
 * screen says so.
 */
class SubscriptionsFragment : BaseFragment() {

    private val disposables = CompositeDisposable()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = inflater.inflate(R.layout.fragment_subscriptions, container, false)
        val plans = view.findViewById<LinearLayout>(R.id.subscriptions_list)
        val status = view.findViewById<TextView>(R.id.subscriptions_status)
        disposables.add(TrialEligibilityRepository.loadSubscriptions(AppContainer.current().serviceManager.currentService)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ offered ->
                status.setText(R.string.subscriptions_none_on_sale)
                // The none-on-sale text is always set but is shown only for an empty list. For
                // example, zero plans shows it, while three plans hide it and add three rows.
                status.visibility = if (offered.isEmpty()) View.VISIBLE else View.GONE
                for (plan in offered) {
                    plans.addView(TextView(view.context).apply { text = getString(R.string.subscriptions_plan, plan.title, plan.price) })
                }
            }, { status.setText(R.string.error_connection) }))
        return view
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // clear, unlike dispose, leaves the CompositeDisposable usable, so a later onCreateView on
        // the same fragment can add a new load.
        disposables.clear()
    }
}
