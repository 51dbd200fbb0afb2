package app.bridge

import e.NX

/** Writes the tracker's offset and flag to the emitter each time it is invoked. */
internal class EventForwarder(
  private val emitter: JsonWriter,
  private val tracker: SyncFrame
) : (NX) -> Unit {

  override fun invoke(value: NX) {
    onEvent(value)
  }

  fun onEvent(value: NX) {
    emitter.write(tracker.offset)
    emitter.write(tracker.isFlagged)
  }

}
