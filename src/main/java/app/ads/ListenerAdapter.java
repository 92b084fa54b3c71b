/*
 * Adapter whose single target field is cast differently in each method: a ListenerQueue for
 * onSuccess and onFailure, ClientInfo for modify, an EngineCallback for onReady and a
 * RuntimeService for onPause and onResume. Calling a method whose cast does not fit the target
 * throws ClassCastException. The ComponentHost getters throw NullPointerException instead of
 * returning a value.
 */
package app.ads;

import android.content.Context;

import app.ads2.ArticleDataProvider;
import app.ads2.ClientInfo;
import app.ads2.EngineCallback;
import app.ads2.EngineReadyListener;
import app.ads2.ErrorListener;
import app.ads2.ErrorTask;
import app.ads2.JsEngine;
import app.ads2.ListenerQueue;
import app.ads2.RequestBuilder;
import app.ads2.RequestMessage;
import app.ads2.RequestModifier;
import app.ads2.ResultTask;

import java.util.Objects;

import app.remote.ComponentHost;
import app.remote.LogSink;
import app.remote.RuntimeService;
import app.remote.TaskScheduler;
import app.util.Clock;

public class ListenerAdapter implements ErrorListener, EngineReadyListener, RequestModifier, ComponentHost {
    public final Object target;

    public ListenerAdapter(Object target) {
        this.target = target;
    }

    @Override
    public final void onSuccess(Object obj) {
        ListenerQueue queue = (ListenerQueue) this.target;
        Signal fragment = (Signal) obj;
        // Enqueues under the queue's own lock so concurrent callbacks add tasks one at a time; a
        // success becomes a ResultTask with code 2.
        synchronized (queue) {
            queue.enqueue(new ResultTask(fragment, 2));
        }
    }

    @Override
    public final void modify(RequestBuilder builder) {
        ClientInfo clientInfo = (ClientInfo) this.target;
        builder.copyOnWrite();
        RequestMessage.setClientInfo(builder.instance, clientInfo);
    }

    @Override
    public final void onFailure(Throwable th) {
        ListenerQueue queue = (ListenerQueue) this.target;
        // Only the throwable's message is kept, and it may be null.
        String message = th.getMessage();
        synchronized (queue) {
            queue.enqueue(new ErrorTask(message));
        }
    }

    public ListenerAdapter(RuntimeService service) {
        // Rejects a null service with the message "null reference" before storing it.
        Objects.requireNonNull(service, "null reference");
        this.target = service;
    }

    @Override
    public final Context getContext() {
        // throw null raises a NullPointerException at the call site.
        throw null;
    }

    @Override
    public final void onReady(Object obj) {
        ((EngineCallback) this.target).onEngineReady((JsEngine) obj);
    }

    @Override
    public final Clock getClock() {
        throw null;
    }

    @Override
    public final ArticleDataProvider getDataProvider() {
        throw null;
    }

    @Override
    public final LogSink getLogSink() {
        throw null;
    }

    @Override
    public final TaskScheduler getScheduler() {
        throw null;
    }

    /**
     * Pause goes to the service's scheduler, so it works only for instances built with a
     * RuntimeService.
     */
    public void onPause() {
        ((RuntimeService) this.target).getScheduler().pause();
    }

    public void onResume() {
        ((RuntimeService) this.target).getScheduler().resume();
    }
}
