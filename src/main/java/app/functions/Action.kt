package app.functions

/** A step run once a stream completes, as the streams' own action. */
typealias Action = io.reactivex.functions.Action
