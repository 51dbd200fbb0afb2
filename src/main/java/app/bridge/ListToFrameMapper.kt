/*
 * Rebuilds a Frame from a name (String), flag (Boolean), value list; the value goes through
 * uncast.
 */
package app.bridge

internal object ListToFrameMapper : (List<*>) -> Frame {
    override operator fun invoke(list: List<*>): Frame {
        val name = list[0] as String
        val flag = list[1] as Boolean
        val value = list[2]
        return Frame(name, flag, value)
    }
}
