package app.viewmodel3;

import app.catalog.FunctionWrapper;

import com.evsanor.pressreader.android.core.analytics.customprofiles.ProfilesConsumer;

import io.reactivex.android.schedulers.AndroidSchedulers;
import java.util.Objects;

import io.reactivex.Observable;

import app.common.ValueHolder;

import org.jetbrains.annotations.NotNull;

import account.ui.CommentsConsumer;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import app.rx2.CompositeDisposable;

import sn.SyncState;

/**
 * Exposes whether sync is ready, tracking the ready, busy and error streams.
 */
public final class SyncStatusViewModel extends ViewModel {

    @NotNull
    public final MutableLiveData<Boolean> readyState = new MutableLiveData<>();

    @NotNull
    public final CompositeDisposable disposables = new CompositeDisposable();

    public SyncStatusViewModel() {
        // Seeds the value before subscribing, so observers get a state immediately.
        readyState.setValue(isReady());

        {
            SyncState.Builder builder = SyncState.DEFAULT;
            SyncState syncState = SyncState.INSTANCE;
            Observable readyChanges = syncState.ready.observeOn(AndroidSchedulers.mainThread());
            ReadyConsumer readyConsumer = new ReadyConsumer(this);
            // Each subscription goes into disposables, so onCleared() cancels all three together.
            disposables.add(readyChanges.subscribe(new ProfilesConsumer(readyConsumer, 5)));

            Observable busyChanges = syncState.busy.observeOn(AndroidSchedulers.mainThread());
            BusyConsumer busyConsumer = new BusyConsumer(this);
            disposables.add(busyChanges.subscribe(new FunctionWrapper(busyConsumer, 8)));

            Observable errorChanges = syncState.error.observeOn(AndroidSchedulers.mainThread());
            ErrorConsumer errorConsumer = new ErrorConsumer(this);
            disposables.add(errorChanges.subscribe(new CommentsConsumer(errorConsumer, 6)));
        }
        SyncState syncState1 = SyncState.INSTANCE;

        Boolean boolB = syncState1.busy.getValue();
        // A missing value counts as false.
        boolean valueB = boolB == null ? Boolean.FALSE : boolB;

        Boolean boolA = syncState1.ready.getValue();
        boolean valueA = boolA == null ? Boolean.FALSE : boolA;

        if ((!valueB && !valueA ? 1 : 0) != 0) {
            Objects.requireNonNull(SyncState.INSTANCE);
        }
    }

    public final boolean isReady() {
        SyncState.Builder builder = SyncState.DEFAULT;
        SyncState syncState = SyncState.INSTANCE;

        Boolean boolB = syncState.busy.getValue();
        boolean valueB = boolB == null ? Boolean.FALSE : boolB;

        Boolean boolA = syncState.ready.getValue();
        boolean valueA = boolA == null ? Boolean.FALSE : boolA;

        ValueHolder holder = syncState.error.getValue();
        Throwable error = holder != null ? (Throwable) holder.value : null;

        // Ready wins. Otherwise the state is ready only when not busy and there is no error.
        // Ready=false, busy=false, no error gives true. Busy=true gives false.
        return valueA || !valueB && (error != null ? 1 : 0) == 0;
    }

    @Override
    public final void onCleared() {
        // clear() rather than dispose(), so the container stays usable.
        disposables.clear();
    }

}
