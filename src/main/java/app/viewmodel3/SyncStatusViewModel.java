/*
 * View model that publishes to readyState whether sync state counts as ready. It seeds the value
 * once from SyncState.INSTANCE and then registers a consumer for each of SyncState's ready, busy
 * and error streams. Each registration is handed to the shared disposables container, which e()
 * empties.
 */
package app.viewmodel3;

import app.catalog.FunctionWrapper;

import com.evsanor.pressreader.android.core.analytics.customprofiles.ProfilesConsumer;

import java.util.Objects;

import kr.o_2;

import app.common.ValueHolder;

import org.jetbrains.annotations.NotNull;

import account.ui.CommentsConsumer;

import s1.n_2;
import s1.v_2;

import app.rx2.CompositeDisposable;

import sn.SyncState;

public final class SyncStatusViewModel extends v_2 {

    @NotNull
    public final n_2<Boolean> readyState = new n_2<>();

    @NotNull
    public final CompositeDisposable disposables = new CompositeDisposable();

    public SyncStatusViewModel() {
        // Seeds the value before any stream consumer is registered, so observers see a value right
        // away.
        readyState.k(isReady());

        {
            SyncState.Builder builder = SyncState.DEFAULT;
            SyncState syncState = SyncState.INSTANCE;
            // Each stream gets a consumer bound to this view model, and what its registration
            // returns goes into disposables so that e() can release it later.
            o_2 readyChanges = syncState.ready.o(lr.a_2.a());
            ReadyConsumer readyConsumer = new ReadyConsumer(this);
            disposables.b(readyChanges.p(new ProfilesConsumer(readyConsumer, 5)));

            o_2 busyChanges = syncState.busy.o(lr.a_2.a());
            BusyConsumer busyConsumer = new BusyConsumer(this);
            disposables.b(busyChanges.p(new FunctionWrapper(busyConsumer, 8)));

            o_2 errorChanges = syncState.error.o(lr.a_2.a());
            ErrorConsumer errorConsumer = new ErrorConsumer(this);
            disposables.b(errorChanges.p(new CommentsConsumer(errorConsumer, 6)));
        }
        SyncState syncState1 = SyncState.INSTANCE;

        Boolean boolB = syncState1.busy.w();
        boolean valueB = boolB == null ? Boolean.FALSE : boolB;

        Boolean boolA = syncState1.ready.w();
        boolean valueA = boolA == null ? Boolean.FALSE : boolA;

        if ((!valueB && !valueA ? 1 : 0) != 0) {
            Objects.requireNonNull(SyncState.INSTANCE);
        }
    }

    public final boolean isReady() {
        SyncState.Builder builder = SyncState.DEFAULT;
        SyncState syncState = SyncState.INSTANCE;

        Boolean boolB = syncState.busy.w();
        boolean valueB = boolB == null ? Boolean.FALSE : boolB;

        Boolean boolA = syncState.ready.w();
        boolean valueA = boolA == null ? Boolean.FALSE : boolA;

        ValueHolder holder = syncState.error.w();
        Throwable error = holder != null ? (Throwable) holder.value : null;

        // Ready is true whenever ready is set; otherwise it needs both not busy and no stored
        // error. A null ready or busy counts as false and a null holder as no error. For example,
        // ready false, busy false and no error gives true, while busy true without ready gives
        // false.
        return valueA || !valueB && (error != null ? 1 : 0) == 0;
    }

    @Override
    public final void e() {
        // Uses clear rather than dispose, so the container could still accept items afterwards.
        disposables.clear();
    }

}
