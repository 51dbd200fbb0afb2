/*
 * Builds a LongPair from a list's first two elements, which must be Long.
 */
package app.bridge

internal object ListToPair : (List<Any?>) -> LongPair {
  override fun invoke(value: List<Any?>): LongPair {
    val first = value[0] as Long
    val second = value[1] as Long
    return LongPair(first, second)
  }
}
