/*
 * Empty interface whose whole contract is inherited from h0_2.
 */
package jt;

import mt.h0_2;

public interface b_2 extends h0_2 {
}
