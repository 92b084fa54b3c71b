package app.publications.hub;

import events.PublicationsEvent;

import live.LiveEvent;

import org.jetbrains.annotations.NotNull;

/**
 * Source of publication events for observers.
 */
public interface DataStateProvider {

    @NotNull
    LiveEvent<PublicationsEvent> provideState();

}
