/*
 * Holds a frame's size, timestamp, flag, offset and payload bytes, with a hand-written hash that
 * mixes all five fields.
 */
package app.bridge

import okio.ByteString

data class SyncFrame(
    var size: Int,
    var timestamp: Long,
    var flagged: Boolean,
    var offset: Long,
    val payload: ByteString,
) {
    override fun hashCode(): Int {
        var total = 0
        total = 31 * total + size
        // The Long fields are cut to their low 32 bits before mixing.
        total = 31 * total + timestamp.toInt()
        total = 31 * total + (if (flagged) 0 else 1)
        total = 31 * total + offset.toInt()
        return 31 * total + payload.hashCode()
    }
}
