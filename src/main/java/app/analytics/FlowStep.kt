package app.analytics

/** The flow types of the EventTracker flow events, under the name the Spoor tracker uses. */
typealias FlowStep = analytics.EventTracker.FlowType
