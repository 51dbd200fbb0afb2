/*
 * Flattens a Record into an id, labeledValue, bytes list, the order ListToRecordMapper reads.
 */
package app.bridge

internal object RecordToListMapper : (Record) -> List<*> {
    override operator fun invoke(record: Record): List<*> =
        listOf(record.id(), record.labeledValue(), record.bytes())
}
