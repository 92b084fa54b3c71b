/*
 * Runs the deauthorize step for the account screen as a suspending lambda. It first marks the view
 * model busy, then asks the device authorization manager to deauthorize the current service and to
 * register the device again with that service's URL and name, and finally reports the Deauthorized
 * state. create builds a fresh copy bound to the same view model, and invoke runs that copy's body
 * at once with Unit as the resume value.
 */
package account.ui;

import com.evsanor.pressreader.android.core.Service;
import com.evsanor.pressreader.android.core.net.exception.ResponseException;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.DebugMetadata;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;

import kotlinx.coroutines.CoroutineScope;

import org.jetbrains.annotations.NotNull;

@DebugMetadata(c = "com.evsanor.pressreader.android.accounts.settings.fragment.details.AccountDetailsViewModel$deauthorize$1", f = "AccountDetailsViewModel.kt", l = {}, m = "invokeSuspend")
public final class AccountDeauthorizeCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {
    public final AccountViewModel viewModel;
    
    @Override
    public final Object invokeSuspend(@NotNull Object result) {
        // Rethrows when the resume value carries a failure, so the body never runs on a failed
        // start.
        ResultKt.throwOnFailure(result);
        
        viewModel.setState(new AccountDetailsState.Progress(true));
        AccountViewModel viewModel = this.viewModel;
        Service service = viewModel.service;
        // With no current service both device calls are skipped and the state still moves to
        // Deauthorized; if registerDevice throws, the final step is not reached and the state
        // stays on Progress.
        if (service != null) {
            viewModel.deviceAuthorizationManager.deauthorize(service, false);
            try {
            viewModel.deviceAuthorizationManager.registerDevice(service.url, service.getServiceName());
            } catch (ResponseException e) {
                // Fails the coroutine, as the call does in the suspending code.
                throw new RuntimeException(e);
            }
        }
        this.viewModel.setState(AccountDetailsState.Deauthorized.INSTANCE);
        return Unit.INSTANCE;
    }
    
    @Override
    @NotNull
    public final Continuation<Unit> create(Object object, @NotNull Continuation<?> completion) {
        return (Continuation<Unit>) (Continuation) new AccountDeauthorizeCoroutine(viewModel, (Continuation) completion);
    }
    
    @Override
    public final Object invoke(Object scope, Object completion) {
        return ((AccountDeauthorizeCoroutine) (Object) create((CoroutineScope) scope, (Continuation) completion)).invokeSuspend(Unit.INSTANCE);
    }
    
    public AccountDeauthorizeCoroutine(AccountViewModel accountViewModel, Continuation<? super AccountDeauthorizeCoroutine> completion) {
        // Arity 2 matches the Function2 shape that invoke takes: scope and completion.
        super(2, (Continuation) completion);
        this.viewModel = accountViewModel;
    }
}
