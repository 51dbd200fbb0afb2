/*
 * Checks each adapter by writing values, comparing the exact bytes, and reading them back to the
 * original; other tests check the mappers, the counting source and the forwarder. The expected
 * strings show the wire form: strings quoted and escaped, longs as quoted decimals, and nested
 * records as bracketed lists.
 */
package app.bridge

import java.math.BigInteger
import java.net.ProtocolException
import okio.Buffer
import okio.ByteString
import okio.ByteString.Companion.encodeUtf8
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Assertions.assertFalse
import org.junit.jupiter.api.Assertions.assertTrue
import org.junit.jupiter.api.Test
import org.junit.jupiter.api.assertThrows

class JobsTest {
    /**
     * Fails on either a byte mismatch or a value that does not survive the round trip.
     */
    private fun <T> roundTrip(adapter: TypeAdapter<T>, value: T, bytes: String) {
        val written = Adapters.write(adapter, value)
        assertEquals(bytes, written.utf8())
        assertEquals(value, Adapters.read(adapter, written))
    }

    private val pairAdapter = MappedListAdapter(
        arrayOf(LongAdapter(), LongAdapter()),
        ListToPair as (Any?) -> Any?,
        RecordToList as (Any?) -> Any?,
    )

    @Test
    fun scalars() {
        roundTrip(StringAdapter(), "a\"b\\c", "\"a\\\"b\\\\c\"")
        roundTrip(PlainStringAdapter(), "text", "\"text\"")
        // Longs travel as quoted decimal text, so -42 is written "-42".
        roundTrip(LongAdapter(), -42L, "\"-42\"")
        // An unquoted 42 fails readString's check for an opening quote.
        assertThrows<ProtocolException> { Adapters.read(StringAdapter(), "42".encodeUtf8()) }
    }

    @Test
    fun fields() {
        val names = Adapters.listField(StringAdapter(), "names", 2, 5L)
        assertEquals(listOf("names", 2, 5L), listOf(names.name, names.capacity, names.timeout))
        // A list field writes its items separated by commas, with no surrounding brackets.
        roundTrip(names.adapter, listOf("a", "b"), "\"a\",\"b\"")
        assertEquals(17L, Adapters.stringListField(StringAdapter()).timeout)

        var seen = false
        val strings = StringAdapter()
        val inner = object : Serializer<String> by strings {
            override fun write(writer: JsonWriter, value: String) {
                seen = writer.serializeNulls()
                strings.write(writer, value)
            }
        }
        val field = Adapters.nullableField(inner, timeout = 1L, serializeNulls = true)
        val buffer = Buffer()
        val writer = JsonWriter(buffer)
        field.adapter.write(writer, "x")
        assertEquals("\"x\"", buffer.readUtf8())
        // The delegate records the writer's serializeNulls while writing, and afterwards the flag
        // is false again, so nullableField turns it on only around the inner write.
        assertTrue(seen)
        assertFalse(writer.serializeNulls())
    }

    @Test
    fun recordsAsListsOfParts() {
        // Each pair becomes its own bracketed list of two quoted longs.
        roundTrip(Adapters.listField(pairAdapter).adapter, listOf(LongPair(1, 2), LongPair(3, 4)), "[\"1\",\"2\"],[\"3\",\"4\"]")
        roundTrip(MappedListAdapter(arrayOf(StringAdapter(), LongAdapter()), { it }, { it }), listOf("a", 1L), "[\"a\",\"1\"]")
        // Three parts against two part adapters must fail with ProtocolException.
        assertThrows<ProtocolException> { Adapters.read(pairAdapter, "[\"1\",\"2\",\"3\"]".encodeUtf8()) }
    }

    @Test
    fun mappers() {
        val frame = Frame("f", true, 1)
        assertEquals(frame, ListToFrameMapper(FrameToListMapper(frame)))
        val labeled = LabeledValue("l", 2)
        val record = Record(7, labeled, ByteString.EMPTY)
        assertEquals(record, ListToRecordMapper(RecordToListMapper(record)))
        assertEquals(LongPair(1, 2), ListToPair(RecordToList(LongPair(1, 2))))
        val metadata = Metadata("a", "b")
        assertEquals(listOf("a", "b"), MetadataToListMapper(metadata))

        // Items given as adapter-and-list pairs come out as the bare lists, while other values
        // pass through unchanged.
        val frame2 = ListToRecord(listOf(1L, BigInteger.TWO, labeled, StringAdapter() to listOf("x"), LongPair(3, 4),
            LongAdapter() to listOf(5L), metadata, Extension.DEFAULT, null, listOf(6)))
        assertEquals(Frame2(1L, BigInteger.TWO, labeled, listOf("x"), LongPair(3, 4), listOf(5L), metadata,
            Extension.DEFAULT, null, listOf(6)), frame2)
        assertEquals(Bundle(frame2, labeled, Extension.DEFAULT), ArgsToBundleMapper(listOf(frame2, labeled, Extension.DEFAULT)))
    }

    @Test
    fun polymorphicValues() {
        val strings = StringAdapter()
        val adapter = PolymorphicAdapter(arrayOf(strings, LongAdapter()))
        // Reading pairs the value with the adapter that matched it; writing uses the adapter in
        // the given pair.
        assertEquals(strings to "x", Adapters.read(adapter, "\"x\"".encodeUtf8()))
        assertEquals("\"5\"", Adapters.write(adapter, LongAdapter() to 5L).utf8())
        // Empty input holds no value, which must throw.
        assertThrows<ProtocolException> { Adapters.read(adapter, ByteString.EMPTY) }
    }

    @Test
    fun branchesByClass() {
        val nullWriter = object : Serializer<Any?> {
            override fun read(reader: JsonReader) = null
            override fun write(writer: JsonWriter, value: Any?) = writer.write(false)
        }
        // Null goes to the Unit entry's writer, a value equal to "none" writes nothing, and empty
        // input reads back as "none".
        val adapter = NullableAdapter2(true, "none", arrayOf(Long::class to LongAdapter(), String::class to StringAdapter(), Unit::class to nullWriter))
        assertEquals("\"7\"", Adapters.write(adapter, 7L).utf8())
        assertEquals("false", Adapters.write(adapter, null).utf8())
        assertEquals("\"s\"", Adapters.write(adapter, "s").utf8())
        assertEquals("", Adapters.write(adapter, "none").utf8())
        assertEquals("none", Adapters.read(adapter, ByteString.EMPTY))
        assertEquals(7L, Adapters.read(adapter, "\"7\"".encodeUtf8()))

        // Without that marker and with a false flag, empty input must throw, as must input that no
        // class entry can read.
        assertThrows<ProtocolException> { Adapters.read(NullableAdapter2(false, null, arrayOf(Long::class to LongAdapter())), ByteString.EMPTY) }
        assertThrows<ProtocolException> { Adapters.read(NullableAdapter2(false, null, emptyArray()), "\"7\"".encodeUtf8()) }
    }

    @Test
    fun contextChosenAdapter() {
        val adapter = FunctionTypeAdapter(ObjectToTypeAdapterMapper)
        roundTrip(adapter, "hi", "\"hi\"")

        val raw = "[1,2]".encodeUtf8()
        val buffer = Buffer()
        // With context "other", the adapter carries the ByteString through untouched; without it,
        // strings round-trip quoted.
        adapter.write(JsonWriter(buffer, "other"), raw)
        assertEquals(raw, adapter.read(JsonReader(buffer, "other")))
    }

    @Test
    fun countingBytes() {
        val source = ByteCountingSource(Buffer().writeUtf8("hello"))
        val sink = Buffer()
        // Reads report the bytes moved and -1 at the end, and bytesRead keeps the total, 3 + 2 =
        // 5.
        assertEquals(3L, source.read(sink, 3))
        assertEquals(2L, source.read(sink, 10))
        assertEquals(-1L, source.read(sink, 10))
        assertEquals(5L, source.bytesRead)
    }

    @Test
    fun forwardingEvents() {
        val buffer = Buffer()
        val forwarder = EventForwarder(JsonWriter(buffer), SyncFrame(1, 2L, true, 40L, ByteString.EMPTY))
        forwarder(Buffer())
        forwarder(Buffer())
        // Each call writes the same two values, and commas separate the calls because the writer's
        // first flag carries over between them.
        assertEquals("40,true,40,true", buffer.readUtf8())
    }
}
