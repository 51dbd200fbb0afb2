/*
 * Two longs with value equality, so round-tripped pairs compare equal.
 */
package app.bridge

data class LongPair(val first: Long, val second: Long)
