/*
 * Screen for a gifted-issue campaign: on view creation it inflates the layout, starts watching
 * connectivity and loads the campaign's promo block. loadPromoBlock and the open button's
 * subscribeProducts both write the shared subscription field, which onDestroyView disposes along
 * with the connectivity observer. Load failures go to ErrorConsumer kind 0. Regaining a connection
 * reloads through ResultConsumer while campaign is still null. The open button starts gift
 * allocation at most once per instance, guarded by loadingStarted.
 */
package app.altavex;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import app.ads2.ActiveServiceHolder;

import app.base.BaseFragment;

import app.ixdarix.NewspaperOpenHelper;

import app.campaign.CampaignInfo;

import app.click.CommentErrorConsumer;

import app.common.NetworkUtils;

import io.reactivex.Completable;
import io.reactivex.Scheduler;
import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;
import lifecycle.Lifecycle;

import app.progress.ProgressDialog2;

import app.account4.CampaignMapper;
import app.account4.GiftAllocator;
import app.account4.SampleCampaignLoader;

import com.evsanor.camdennews.android.R;
import com.evsanor.pressreader.android.core.analytics.customprofiles.CustomProfileCallbacks;
import com.evsanor.pressreader.android.core.net.RestRequest;

import java.util.Objects;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReference;
import io.reactivex.internal.disposables.DisposableHelper;
import io.reactivex.internal.observers.ConsumerSingleObserver;
import io.reactivex.internal.observers.LambdaObserver;
import io.reactivex.internal.operators.single.SingleDelay;
import io.reactivex.internal.operators.single.SingleFromCallable;
import io.reactivex.internal.operators.single.SingleMap;

public class GiftedIssueCampaignFragment extends BaseFragment
{
    public static final int ZERO;
    public ImageView logoView;
    public ImageView backgroundView;
    public View rootView;
    public TextView custom1Text;
    public TextView custom2Text;
    public View shadowView;
    public TextView disclaimerText;
    public Button openButton;
    public View progressView;
    /**
     * Not assigned in this class. subscribeProducts dereferences it, and ResultConsumer reloads
     * only while it is null.
     */
    public CampaignInfo campaign;
    public Lifecycle loader;
    public LambdaObserver promoDisposable;
    /**
     * Volatile flag that makes subscribeProducts one-shot. Nothing here resets it, so later taps
     * do nothing, even after a failed allocation.
     */
    public volatile boolean loadingStarted  = false;
    public CompositeDisposable disposables  = new CompositeDisposable();
    /**
     * Holds whichever observer was stored last, from either the promo-block load or gift
     * allocation; that is the one onDestroyView disposes.
     */
    public AtomicReference subscription;

    /**
     * Shows the progress view and subscribes to the promo block for the id argument, delivering
     * results on the main thread.
     */
    public final void loadPromoBlock()
    {
        progressView.setVisibility(View.VISIBLE);
        // A missing id argument makes the equals call below throw NullPointerException.
        final String id = this.getArgs().getString("id");

        Single observable;
        // Id "-1" uses the built-in sample campaign: a SingleFromCallable wrapped in a zero-second
        // SingleDelay on the computation scheduler, so even the sample arrives asynchronously.
        if (id.equals("-1")) {
            SingleFromCallable sample = new SingleFromCallable<>(SampleCampaignLoader.INSTANCE);
            TimeUnit unit = TimeUnit.SECONDS;
            Scheduler scheduler = Schedulers.computation();
            Objects.requireNonNull(unit, "unit is null");
            Objects.requireNonNull(scheduler, "scheduler is null");
            observable = new SingleDelay<>(sample, 0L, unit, scheduler, false).subscribeOn(scheduler);
        } else {
            // Any other id issues a GET to the campaign's promoblock path, and CampaignMapper
            // turns the response into the emitted value; for example, id 42 requests
            // v1/gifts/campaigns/42/promoblock.
            observable = new SingleMap<>(new RestRequest(ActiveServiceHolder.getActiveService(), String.format("v1/gifts/campaigns/%s/promoblock", id)).get(),
                    CampaignMapper.INSTANCE);
        }

        Single observedOnMain = observable.observeOn(AndroidSchedulers.mainThread());
        // Success goes to CustomProfileCallbacks, and errors go to ErrorConsumer kind 0, which
        // hides the progress view and shows a dialog.
        ConsumerSingleObserver observer = new ConsumerSingleObserver<>(
                new CustomProfileCallbacks(this, 0),
                new ErrorConsumer(this, 0)
        );
        // An earlier promo-block load is disposed first, so its result is dropped. An allocation
        // observer in the field is not a ConsumerSingleObserver and keeps running.
        if (this.subscription instanceof ConsumerSingleObserver) {
            ((Disposable) this.subscription).dispose();
        }
        observedOnMain.subscribe(observer);
        // Stored after subscribe so that a reload or onDestroyView can dispose it.
        this.subscription = observer;
    }

    /**
     * Called from the open button's click handler. It wraps gift allocation in a progress dialog.
     */
    public final void subscribeProducts() {
        if (!this.loadingStarted) {
            this.loadingStarted = true;
            // campaign must be set by now, because its campaignId and apiConfig.token feed the
            // allocation.
            Completable gifts = GiftAllocator.allocateGift(this.campaign.campaignId, this.campaign.apiConfig.token);

            // Прежняя подписка на промоблок перезаписывается этой. Результат приходит в главный
            // поток: обработчики открывают выпуск и показывают сообщение.
            this.subscription = (AtomicReference) new ProgressDialog2<>(getActivity()).wrap(gifts)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new ActivityRunnable(this, 0), new CommentErrorConsumer(this, 1));
        }
    }


    @Override
    @NonNull
    public final View onCreateView(@NonNull LayoutInflater layoutInflater, @NonNull ViewGroup viewGroup, Bundle bundle) {
        // All views are looked up before loadPromoBlock runs, because it and its error handler
        // touch progressView.
        this.rootView = layoutInflater.inflate(R.layout.fragment_gifted_issue_campaign, viewGroup, false);
        this.rootView.setOnClickListener(EmptyClickListener.INSTANCE);
        this.progressView = this.rootView.findViewById(R.id.progress);
        this.logoView = (ImageView) this.rootView.findViewById(R.id.customLogo);
        this.openButton = (Button) this.rootView.findViewById(R.id.open_button);
        this.openButton.setOnClickListener(view -> subscribeProducts());
        // The open button starts disabled and half transparent, and this class does not enable it.
        this.openButton.setEnabled(false);
        this.openButton.setAlpha(0.5f);
        this.shadowView = this.rootView.findViewById(R.id.customShadow);
        this.backgroundView = (ImageView) this.rootView.findViewById(R.id.imageBackground);
        this.custom1Text = (TextView) this.rootView.findViewById(R.id.userCustom1);
        this.custom2Text = (TextView) this.rootView.findViewById(R.id.userCustom2);
        this.disclaimerText = (TextView) this.rootView.findViewById(R.id.disclaimer);
        // Connectivity changes go to ResultConsumer kind 0, which reloads when the connection
        // returns and no campaign is loaded yet.
        this.promoDisposable = (LambdaObserver) NetworkUtils.observeConnectivity(new ResultConsumer(this, 0));
        this.loadPromoBlock();
        return rootView;
    }
    
    @Override
    public final void onDestroyView() {
        // Teardown order: the open helper, the stored subscription, then the connectivity
        // observer, and finally loader.start if a loader was set. All of this runs before the base
        // class tears the view down.
        NewspaperOpenHelper.dispose();
        if (subscription != null) {
            ((Disposable) subscription).dispose();
        }
        if (promoDisposable != null) {
            DisposableHelper.dispose(this.promoDisposable);
        }
        // loader is not assigned in this class; when it has been set, it is started here.
        if (loader != null) {
            loader.start();
        }
        super.onDestroyView();
    }
    
    static {
        ZERO = 0;
    }
}
