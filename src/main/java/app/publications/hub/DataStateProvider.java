/*
 * Contract for a source of a mutable, observable PublicationsEvent state; the returned value is
 * declared non-null.
 */
package app.publications.hub;


import androidx.lifecycle.MutableLiveData;

import org.jetbrains.annotations.NotNull;

public interface DataStateProvider {

    @NotNull
    MutableLiveData<PublicationsEvent> provideState();

}
