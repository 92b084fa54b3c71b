package app.publications;

import app.collections.CollectionsService;

import java.util.List;

import kotlin.jvm.functions.Function1;

import app.fragment.ext.FunctionInvokeKt;

import kr.r_2;
import kr.y_2;

import nr.i_2;

/**
 * Types 0 to 2 apply the wrapped function; any other type maps collections through the service.
 */
public final class ResultMapper implements i_2 {
    public final int type;
    public final Object source;

    @Override
    public final Object apply(Object obj) {
        switch (this.type) {
            case 0:
                return (y_2) FunctionInvokeKt.invokeChecked((Function1) this.source, "$tmp0", obj, "p0", obj);
            case 1:
                return (r_2) FunctionInvokeKt.invokeChecked((Function1) this.source, "$tmp0", obj, "p0", obj);
            case 2:
                return (List) FunctionInvokeKt.invokeChecked((Function1) this.source, "$tmp0", obj, "p0", obj);
            default:
                // Any other type expects a CollectionsService source and a List input.
                return ((CollectionsService) this.source).mapCollections((List) obj);
        }
    }

    public ResultMapper(Object source, int type) {
        this.type = type;
        this.source = source;
    }
}
