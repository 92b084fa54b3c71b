/*
 * Empty module; SearchViewModelFactory only checks that an instance is non-null.
 */
package app.di4;

public final class AppModule {

}
