/*
 * Reports through one query whether something is active right now.
 */
package app.click;

public interface ActiveCheck {

    boolean isActive();

}
