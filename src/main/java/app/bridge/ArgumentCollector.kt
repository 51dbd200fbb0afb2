package app.bridge

import java.net.ProtocolException

/**
 * Reads one value per argument adapter from the request, fails if the request still reports
 * remaining data, and passes the collected values to the adapter's mapping function.
 */
internal class ArgumentCollector(
  private val adapter: MappedListAdapter,
  private val request: JsonReader,
) : () -> Any? {

  override fun invoke(): Any? {
    val incoming = mutableListOf<Any?>()
    while (incoming.size < adapter.adapters.size) {
      val argumentAdapter = adapter.adapters[incoming.size]
      incoming.add(argumentAdapter.read(request))
    }
    if (request.hasNext()) {
      throw ProtocolException(
        "${MESSAGES[1]}${request.remaining()}${MESSAGES[0]}$request",
      )
    }
    return adapter.fromFn(incoming)
  }

  private companion object {
    /** Message fragments for the failure above, decoded once from packed chunks. */
    val MESSAGES: Array<String>

    init {
      val decoded = arrayOfNulls<String>(2)
      var count = 0
      val packed = ""
      val length = "".length
      var chunkLength = '\u0004'.code
      var offset = -1
      while (offset + 1 < length) {
        offset++
        decoded[count++] = decode(123, unmask(packed.substring(offset, offset + chunkLength)))
        offset += chunkLength
        if (offset >= length) break
        chunkLength = packed[offset].code
      }
      @Suppress("UNCHECKED_CAST")
      MESSAGES = decoded as Array<String>
    }

    fun unmask(text: String): CharArray {
      val chars = text.toCharArray()
      if (chars.size < 2) {
        chars[0] = (chars[0].code xor 0x65).toChar()
      }
      return chars
    }

    fun decode(seed: Int, chars: CharArray): String {
      for (index in chars.indices) {
        val key = when (index % 7) {
          0 -> 38
          1 -> 105
          2 -> 123
          3 -> 15
          4 -> 29
          5 -> 49
          else -> 101
        }
        chars[index] = (chars[index].code xor (seed xor key)).toChar()
      }
      return String(chars).intern()
    }
  }
}
