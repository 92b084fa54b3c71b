package jw;

import dw.d0_2;
import dw.g0_2;

import org.jetbrains.annotations.NotNull;

import rw.j0_2;
import rw.l0_2;

/**
 * Every method that takes a request or a response requires a non-null argument.
 */
public interface d_2 {

    void a();

    g0_2.a_2 b(boolean expectContinue);

    @NotNull
    iw.f_2 c();

    void cancel();

    long d(@NotNull g0_2 response);

    void e();

    @NotNull
    j0_2 f(@NotNull d0_2 request, long contentLength);

    void g(@NotNull d0_2 request);

    @NotNull
    l0_2 h(@NotNull g0_2 response);
}
