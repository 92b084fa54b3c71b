package eventbus

/**
 * One notification of an event region: the value the event carries, or null when it carries none.
 */
class CollectionDialogListener<T>(val value: T?)
