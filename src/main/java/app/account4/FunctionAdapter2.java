package app.account4;

import com.evsanor.pressreader.android.core.Service;

import io.reactivex.SingleSource;
import java.util.List;

import kotlin.jvm.functions.Function1;
import io.reactivex.functions.Function;

/**
 * Invokes the function and casts its result by kind: 0 to SingleSource, 1 to Service, and any other kind
 * to List.
 */
public final class FunctionAdapter2 implements Function {
    public final int kind;
    public final Function1 function;

    public FunctionAdapter2(Function1 function1, int i) {
        this.kind = i;
        this.function = function1;
    }

    @Override
    public final Object apply(Object obj) {
        switch (this.kind) {
            case 0:
                return (SingleSource) this.function.invoke(obj);
            case 1:
                return (Service) this.function.invoke(obj);
            default:
                return (List) this.function.invoke(obj);
        }
    }
}
