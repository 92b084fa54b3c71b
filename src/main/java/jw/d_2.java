/*
 * Operations over one OkHttp RealConnection: g takes a Request, f returns a Sink for a Request
 * with a content length, b returns a Response.Builder, and d and h take a Response.
 */
package jw;

import okhttp3.Request;
import okhttp3.Response;
import okhttp3.internal.connection.RealConnection;

import org.jetbrains.annotations.NotNull;

import okio.Sink;
import okio.Source;

public interface d_2 {

    void a();

    Response.Builder b(boolean expectContinue);

    @NotNull
    RealConnection c();

    void cancel();

    long d(@NotNull Response response);

    void e();

    @NotNull
    Sink f(@NotNull Request request, long contentLength);

    void g(@NotNull Request request);

    @NotNull
    Source h(@NotNull Response response);
}
