/*
 * Runs as a no-argument function, writing the parts in order, each with the adapter's part adapter
 * at the same index; an extra part finds no adapter and throws out of bounds.
 */
package app.bridge

/**
 * Writes each part with the adapter's part adapter at its index: the writing twin of [ArgumentCollector].
 */
internal class WriteBlock(
    private val adapter: MappedListAdapter,
    private val parts: List<*>,
    private val writer: JsonWriter,
) : () -> Unit {
    override fun invoke() {
        parts.forEachIndexed { index, part ->
            (adapter.adapters[index] as TypeAdapter<Any?>).write(writer, part)
        }
    }
}
