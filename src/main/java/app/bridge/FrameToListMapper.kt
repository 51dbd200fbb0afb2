/*
 * Flattens a Frame into a name, flag, value list, the order ListToFrameMapper reads back.
 */
package app.bridge

internal object FrameToListMapper : (Frame) -> List<*> {
    override operator fun invoke(frame: Frame): List<*> =
        listOf(frame.name(), frame.flag(), frame.value())
}
