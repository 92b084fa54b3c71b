package app.events

/**
 * All instances compare equal; hashCode always throws NullPointerException.
 */
class BundlePurchased {

  override fun equals(other: Any?): Boolean {
    if (this === other) return true
    if (other !is BundlePurchased) return false
    return true
  }

  // The status is always null here, so hashing fails
  override fun hashCode(): Int {
    throw NullPointerException()
  }

  override fun toString(): String {
    return "BundlePurchased(status=null)"
  }
}
