/*
 * Empty subinterface of b_2 that declares no members of its own.
 */
package jt;

public interface f_2 extends b_2 {

}
