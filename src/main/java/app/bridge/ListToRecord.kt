/*
 * Rebuilds a Frame2 from a ten-element list, casting each position in Frame2 constructor order, so
 * the list must keep that order.
 */
package app.bridge

import java.math.BigInteger

internal object ListToRecord : (List<Any?>) -> Frame2 {
  override fun invoke(value: List<Any?>): Frame2 {
    val longValue = value[0] as Long
    val bigInteger = value[1] as BigInteger
    val labeledValue = value[2] as LabeledValue
    // Positions 3 and 5 hold pairs, and only each pair's second element, a list, is kept.
    val firstItems = (value[3] as Pair<*, *>).second as List<Any?>
    val longPair = value[4] as LongPair
    val secondItems = (value[5] as Pair<*, *>).second as List<Any?>
    val metadata = value[6] as Metadata
    // Positions 7 and 8 may be null; other positions fail on null.
    val firstExtension = value[7] as Extension?
    val secondExtension = value[8] as Extension?
    val lastItems = value[9] as List<Any?>
    return Frame2(
      longValue,
      bigInteger,
      labeledValue,
      firstItems,
      longPair,
      secondItems,
      metadata,
      firstExtension,
      secondExtension,
      lastItems,
    )
  }
}
