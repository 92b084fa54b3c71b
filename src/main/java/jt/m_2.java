/*
 * In a static initializer, builds one abstract interface descriptor and stores it in a. The
 * descriptor sits in a fragment for package l.f, takes its name from l.g and uses visibility
 * r_2.e. It receives a single type parameter T with IN variance at index 0. Its type constructor m
 * is then built from that parameter list, the supertypes o and the storage p.
 */
package jt;

import types.b2_2;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Set;

import ls.q_2;

import mt.b0_2;
import mt.r_2;
import mt.w;

import org.jetbrains.annotations.NotNull;

import pt.f0_2;
import pt.r0_2;
import pt.s;

public final class m_2 {

    @NotNull
    public static final f0_2 a;

    static {
        ev.k_2 holder = ev.k_2.a;
        ev.d_2 container = ev.k_2.b;
        lu.c_2 packageName = l.f;
        s fragment = new s(container, packageName);
        mt.f_2 kind = mt.f_2.INTERFACE;
        lu.f_2 name = l.g.g();
        bv.e_2 manager = bv.e_2.e;
        f0_2 descriptor = new f0_2(fragment, kind, name, manager);
        b0_2 modality = b0_2.ABSTRACT;
        descriptor.k = modality;
        mt.p_2 visibility = r_2.e;
        descriptor.l = visibility;
        // A single type parameter "T" at index 0
        List typeParameters = q_2.b(r0_2.L0(descriptor, b2_2.IN_VARIANCE, lu.f_2.f("T"), 0, manager));
        // n must still be unset at this point; assigning type parameters a second time throws.
        if (descriptor.n != null) {
            throw new IllegalStateException("Type parameters are already set for " + descriptor.getName());
        }
        ArrayList parameters = descriptor.n = new ArrayList<>(typeParameters);
        ArrayList supertypes = descriptor.o;
        bv.m_2 storage = descriptor.p;
        // m is created after n is assigned, so it receives the same list that the descriptor
        // holds.
        descriptor.m = new cv.q_2(descriptor, parameters, supertypes, storage);
        Set members = Collections.emptySet();
        for (w member : (Set<w>) members) {
            ((pt.m_2) member).O0(descriptor.q());
        }
        a = descriptor;
    }
}
