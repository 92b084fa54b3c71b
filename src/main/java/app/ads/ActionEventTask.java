/*
 * Wraps one of two deferred jobs as a Runnable, chosen by kind. Kind 0 sends a report built from a
 * reporter's base parameters plus an action name and extra key/value pairs. Kind 1 holds an owner,
 * a task and an input. The three Object fields are cast back in run according to kind, so each
 * constructor fixes both kind and the types those fields must hold.
 */
package app.ads;

import android.text.TextUtils;
import android.util.Pair;

import app.ads2.BaseReporter;
import app.ads2.Reporter;
import app.ads2.TaskBase;
import app.ads2.TaskInput;
import app.ads2.TaskOwner;

import java.util.Objects;
import java.util.concurrent.ConcurrentHashMap;

public final class ActionEventTask implements Runnable {
    public final int kind;

    public final Object target;

    public final Object action;

    public final Object params;

    public ActionEventTask(TaskOwner owner, TaskBase task, TaskInput input) {
        this.kind = 1;
        this.target = owner;
        this.action = task;
        this.params = input;
    }

    public ActionEventTask(Reporter reporter, String action, Pair[] params) {
        this.kind = 0;
        this.target = reporter;
        this.action = action;
        this.params = params;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            case 0:
                BaseReporter reporter = (Reporter) this.target;
                String str = (String) this.action;
                Pair[] pairArr = (Pair[]) this.params;
                Objects.requireNonNull(reporter);
                // Copies the reporter's base parameters into a new map so the additions below do
                // not change reporter.params.
                ConcurrentHashMap concurrentHashMap = new ConcurrentHashMap(reporter.params);
                // The literal key is never empty, so only the action string decides; a null or
                // empty action leaves any action value from the base parameters in place.
                if (!TextUtils.isEmpty("action") && !TextUtils.isEmpty(str)) {
                    concurrentHashMap.put("action", str);
                }
                for (int i = 0; i < pairArr.length; i++) {
                    Pair pair = pairArr[i];
                    String key = (String) pair.first;
                    String value = (String) pair.second;
                    // Pairs with a null or empty key or value are skipped, which also keeps nulls
                    // out of the ConcurrentHashMap; a later pair overwrites an earlier one or a
                    // base parameter with the same key.
                    if (!TextUtils.isEmpty(key) && !TextUtils.isEmpty(value)) {
                        concurrentHashMap.put(key, value);
                    }
                }
                reporter.report(concurrentHashMap, false);
                return;
            default:
                // For any kind other than 0, run throws NullPointerException if the task is null
                // and otherwise returns.
                Objects.requireNonNull((TaskBase) this.action);
                return;
        }
    }
}
