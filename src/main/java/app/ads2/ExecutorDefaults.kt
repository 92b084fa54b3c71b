package app.ads2

/**
 * The shared defaults object of [ExecutorCallback]; it holds no state of its own.
 */
class ExecutorDefaults
