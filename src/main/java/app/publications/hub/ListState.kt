/*
 * Sealed list state built on OneShotGate, with a single default variant.
 */
package app.publications.hub

import app.common.OneShotGate

sealed class ListState : OneShotGate() {
    class DefaultListState : ListState()
}
