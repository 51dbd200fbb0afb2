/*
 * Flattens a LongPair into a two-element list, the reverse of ListToPair.
 */
package app.bridge

internal object RecordToList : (LongPair) -> List<Any?> {
  override fun invoke(value: LongPair): List<Any?> = listOf(value.first, value.second)
}
