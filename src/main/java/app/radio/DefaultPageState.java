/*
 * PageState implementation with no fields or behaviour of its own.
 */
package app.radio;

import model.PageState;

public final class DefaultPageState implements PageState {
}
