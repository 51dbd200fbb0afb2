/*
 * Rebuilds a Record from a list ordered id (Long), LabeledValue, ByteString, which is the order
 * RecordToListMapper writes.
 */
package app.bridge

import okio.ByteString

internal object ListToRecordMapper : (List<*>) -> Record {
    override operator fun invoke(list: List<*>): Record {
        val id = list[0] as Long
        val labeledValue = list[1] as LabeledValue
        val bytes = list[2] as ByteString

        return Record(id, labeledValue, bytes)
    }

}
