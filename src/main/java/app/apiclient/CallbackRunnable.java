/*
 * Runnable whose behaviour depends on which constructor built it. The two-Object form sets kind 1,
 * and the SettingHandler form sets kind 2. When run, kind 2 applies its stored Boolean to the
 * handler.
 */
package app.apiclient;

import app.ads2.CompletableTask;
import app.ads2.TaskBase;
import app.remote.SettingHandler;

import java.util.Objects;

public final class CallbackRunnable implements Runnable {
    public final int kind;
    public final Object target;
    public final Object value;

    public CallbackRunnable(Object obj, Object obj2) {
        this.kind = 1;
        this.value = obj;
        this.target = obj2;
    }

    public CallbackRunnable(SettingHandler settingHandler, Boolean bool) {
        this.kind = 2;
        this.target = settingHandler;
        this.value = bool;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            case 1:
                Objects.requireNonNull((CompletableTask) (TaskBase) this.target);
                return;
            default:
                ((SettingHandler) this.target).applySetting((Boolean) this.value, true);
                return;
        }
    }
}
