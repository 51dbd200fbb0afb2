package app.bridge

data class PageCursor(
    val pageIndex: Int,
    val offset: Long,
    val more: Boolean,
    val timestamp: Long,
) {
    val isStart get() = pageIndex == 0 && offset == 0L

    /**
     * Offset and timestamp are cut to their low 32 bits, and more maps true to 0. For example, (1,
     * 2, true, 0) gives 1, then 33, then 1023, then 31713.
     */
    override fun hashCode(): Int {
        var result = pageIndex
        result = 31 * result + offset.toInt()
        result = 31 * result + (if (more) 0 else 1)
        result = 31 * result + timestamp.toInt()
        return result
    }

    /**
     * Shows only page index and offset, so cursors that differ in more or timestamp print the
     * same.
     */
    override fun toString() = "$pageIndex/$offset"

    companion object
}
