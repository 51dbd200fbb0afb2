/*
 * Converts between Long and decimal text; parse throws on non-numeric or overflowing text.
 */
package app.bridge

/** The decimal text that [LongAdapter] carries a Long as. */
internal object LongFormat {
    fun parse(text: String): Long = text.toLong()

    fun format(value: Long): String = value.toString()
}
