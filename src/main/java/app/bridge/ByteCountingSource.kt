package app.bridge

import e.N7
import e.NV
import e.Op

/**
 * Forwarding source that counts the bytes read through it.
 */
internal class ByteCountingSource(source: Op) : N7(source) {
  /** Total number of bytes that have been read through this source. */
  var bytesRead: Long = 0L
    private set

  override fun b(sink: NV, byteCount: Long): Long {
    val delta = a().b(sink, byteCount)
    if (delta == -1L) return -1L

    bytesRead += delta
    return delta
  }
}
