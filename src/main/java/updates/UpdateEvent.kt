package updates

/** An update of the hub's content was announced; the hub's handlers show their sections again on it. */
class UpdateEvent
