package app.viewmodel2;

import s1.v_2;

/**
 * A view model with no state or behavior of its own.
 */
public final class CatalogViewModel extends v_2 {}
