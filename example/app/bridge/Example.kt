/*
 * Builds a pair adapter and a list adapter, then round-trips three values through bytes, printing
 * each encoding beside what reads back.
 */
package app.bridge

import okio.ByteString

/** Writes a few values to bytes, prints the bytes, reads them back and prints the values. */
fun main() {
    val pairAdapter = MappedListAdapter(
        arrayOf(LongAdapter(), LongAdapter()),
        ListToPair as (Any?) -> Any?,
        RecordToList as (Any?) -> Any?,
    )
    val listAdapter = Adapters.listField(StringAdapter()).adapter
    show(StringAdapter(), "say \"hi\"")
    show(pairAdapter, LongPair(3, -40))
    show(listAdapter, listOf("a", "b", "c"))
}

/**
 * Writes the value with the adapter, reads the bytes back with the same adapter, and prints the
 * UTF-8 text beside the result.
 */
private fun <T> show(adapter: TypeAdapter<T>, value: T) {
    val bytes: ByteString = Adapters.write(adapter, value)
    println("${bytes.utf8()} -> ${Adapters.read(adapter, bytes)}")
}
