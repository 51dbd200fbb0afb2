package app.bridge

import okio.Buffer

/** Writes the tracker's offset and flag to the emitter each time it is invoked. */
internal class EventForwarder(
  private val emitter: JsonWriter,
  private val tracker: SyncFrame
) : (Buffer) -> Unit {

  override fun invoke(value: Buffer) {
    onEvent(value)
  }

  fun onEvent(value: Buffer) {
    emitter.write(tracker.offset)
    emitter.write(tracker.flagged)
  }

}
