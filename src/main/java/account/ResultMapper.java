/*
 * Maps a value either through a Kotlin function or, for kinds above 3, into a Completable that
 * moves a library item. The kind is fixed at construction and also decides whether target is a
 * Function1 or a File.
 */
package account;

import app.files.IssueMoveTask;

import app.fragment.ext.FunctionInvokeKt;

import app.library.LibraryItem;

import io.reactivex.rxjava3.functions.Function;

import io.reactivex.schedulers.Schedulers;
import java.io.File;

import kotlin.jvm.functions.Function1;
import io.reactivex.internal.operators.completable.CompletableCreate;

public final class ResultMapper implements Function {
    public final int kind;
    public final Object target;

    public ResultMapper(final Object object, final int kind) {
        this.kind = kind;
        this.target = object;
    }

    @Override
    public final Object apply(final Object o) {
        // Kinds 0 to 3 make the same call with target cast to Function1, so for them kind does not
        // change the outcome.
        switch (this.kind) {
            case 0: {
                return FunctionInvokeKt.invokeChecked((Function1) this.target, "$tmp0", o, "p0", o);
            }
            case 1: {
                return FunctionInvokeKt.invokeChecked((Function1) this.target, "$tmp0", o, "p0", o);
            }
            case 2: {
                return FunctionInvokeKt.invokeChecked((Function1) this.target, "$tmp0", o, "p0", o);
            }
            case 3: {
                return FunctionInvokeKt.invokeChecked((Function1) this.target, "$tmp0", o, "p0", o);
            }
            // The returned Completable does nothing until it is subscribed. Each subscription runs
            // the same IssueMoveTask instance built here, with target cast to File, so a non-File
            // target throws ClassCastException before any Completable exists.
            default: {
                // Для прочих kind значение должно быть LibraryItem; перенос выполняется на
                // планировщике Schedulers.io().
                return new CompletableCreate(new IssueMoveTask((File) this.target, (LibraryItem) o)).subscribeOn(Schedulers.io());
            }
        }
    }
}
