/*
 * An androidx ViewModel with no fields or behaviour of its own.
 */
package app.viewmodel2;

import androidx.lifecycle.ViewModel;

public final class CatalogViewModel extends ViewModel {}
