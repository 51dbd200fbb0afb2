package app.bridge

import okio.Buffer
import okio.ForwardingSource
import okio.Source

/**
 * Forwarding source that counts the bytes read through it.
 */
internal class ByteCountingSource(source: Source) : ForwardingSource(source) {
  /** Total number of bytes that have been read through this source. */
  var bytesRead: Long = 0L
    private set

  override fun read(sink: Buffer, byteCount: Long): Long {
    val delta = delegate.read(sink, byteCount)
    if (delta == -1L) return -1L

    bytesRead += delta
    return delta
  }
}
