package collections

object CollectionUtils {

  /** The first element, or null for an empty list. */
  @JvmStatic
  fun <T> firstOrNull(list: List<T>): T? = if (list.isEmpty()) null else list[0]

  /** The elements as a lazy sequence. */
  @JvmStatic
  fun <T> asSequence(items: Iterable<T>): Sequence<T> = items.asSequence()
}
