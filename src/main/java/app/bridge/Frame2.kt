/*
 * A data class of ten fields whose equality compares every field, so the tests can match whole
 * mapped results.
 */
package app.bridge

import java.math.BigInteger

data class Frame2(
    val longValue: Long,
    val bigInteger: BigInteger,
    val labeledValue: LabeledValue,
    val firstItems: List<Any?>,
    val longPair: LongPair,
    val secondItems: List<Any?>,
    val metadata: Metadata,
    val firstExtension: Extension?,
    val secondExtension: Extension?,
    val lastItems: List<Any?>,
)
