/*
 * Tests the JSON array wrapper end to end: arrays are built through each cbf factory method, read
 * back with typed getters that fall back to defaults, zero or null, converted to lists, edited,
 * merged and compared. Nested values come back as IJSONA or IJSONO wrappers, and list items are
 * cast to those interfaces. The stream helper and the open-file counter come from JSONOTest in the
 * same package. Merge and comparison work position by position and go into nested objects.
 */
package com.bh.commonbaseutils;

import static com.bh.commonbaseutils.CommonBaseFactory.cbf;
import static com.bh.commonbaseutils.JSONOTest.stream;
import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.bh.icommonbaseutils.IJSONA;
import com.bh.icommonbaseutils.IJSONO;

import java.io.IOException;
import java.math.BigDecimal;
import java.math.BigInteger;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONException;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * JSON array jobs, through the factory and the interfaces.
 */
class JSONATest {

    @TempDir
    Path dir;

    @Test
    void buildsFromEachSource() throws IOException {
        IJSONO o = cbf.getJSONOFromString("{\"a\":1}");
        // An IJSONO element is stored as its JSON object, so it prints as {"a":1}.
        assertEquals("[1,\"s\",{\"a\":1}]", cbf.getJSONAFromList(Arrays.asList(1, "s", o)).toString());
        // A list holding an object that is not a JSON value gives an empty array; the valid 1 is
        // dropped too.
        assertTrue(cbf.getJSONAFromList(List.of(new Object(), 1)).isEmpty());
        // A null element of an object array becomes JSON null.
        assertEquals("[\"x\",null]", cbf.getJSONAFromObjectArray(new String[] {"x", null}).toString());
        assertEquals("[1,2]", cbf.getJSONAFromIntArray(new int[] {1, 2}).toString());
        assertEquals("[12345678901]", cbf.getJSONAFromLongArray(new long[] {12345678901L}).toString());
        assertEquals("[1.5]", cbf.getJSONAFromFloatArray(new float[] {1.5f}).toString());
        assertEquals("[2.25]", cbf.getJSONAFromDoubleArray(new double[] {2.25}).toString());
        assertEquals("[true,false]", cbf.getJSONAFromBooleanArray(new boolean[] {true, false}).toString());
        assertEquals("[\"a\",\"b\"]", cbf.getJSONAFromStringArray(new String[] {"a", "b"}).toString());
        assertEquals("[7]", cbf.getJSONAFromBigIntegerArray(new BigInteger[] {BigInteger.valueOf(7)}).toString());
        assertEquals("[0.5]", cbf.getJSONAFromBigDecimalArray(new BigDecimal[] {new BigDecimal("0.5")}).toString());
        assertEquals("[{\"a\":1},{\"a\":1}]", cbf.getJSONAFromJSONOArray(new IJSONO[] {o, o}).toString());
        assertEquals("[[1,2]]", cbf.getJSONAFromJSONAArray(new IJSONA[] {cbf.getJSONAFromString("[1,2]")}).toString());
        assertEquals(2, cbf.getJSONAFromInputStream(stream("[1,2]")).length());
        Path file = Files.writeString(dir.resolve("a.json"), "[\"f\"]");
        // Counting open descriptors before and after both the file read and the file merge checks
        // that each closes its reader.
        long open = JSONOTest.openFiles();
        assertEquals("f", cbf.getJSONAFromFile(file.toString()).getString(0));
        cbf.getJSONAFromString("[]").merge(file.toString());
        assertEquals(open, JSONOTest.openFiles());
        // A missing file throws org.json's JSONException here, whereas getJSONOFromFile returns a
        // null object.
        assertThrows(JSONException.class, () -> cbf.getJSONAFromFile(dir.resolve("none.json").toString()));

        IJSONA source = cbf.getJSONAFromString("[[1],{\"k\":1}]");
        // The clone is deep: changing the nested array and object in the copy leaves the source
        // unchanged.
        IJSONA copy = cbf.getClonedJSONA(source);
        copy.getJSONA(0).append(2);
        // Puts on an object take a slash path such as /k, while array access takes an index.
        copy.getJSONO(1).put("/k", 2);
        assertEquals("[[1],{\"k\":1}]", source.toString());
        assertEquals("[[1,2],{\"k\":2}]", copy.toString());
        assertTrue(source.getACopy().isEqual(source));
    }

    @Test
    void readsElementsWithTypedGetters() {
        // The input covers an int at 0, a long at 1, a double at 2, true at 3, the strings TRUE
        // and s at 4 and 5, the int 7, 1.5, null at 8, mixed nested arrays from 9 to 14 and an
        // object at 15.
        IJSONA a = cbf.getJSONAFromString("[5,12345678901,3.14,true,\"TRUE\",\"s\",7,1.5,null,"
                + "[1,\"x\",3],[1.5,2],[true,\"no\"],[\"p\",null],[{\"k\":1},2],[[1],3],{\"o\":1}]");
        assertEquals(5, a.<Integer>get(0));
        // An index out of range returns the default instead of throwing.
        assertEquals("d", a.get(99, "d"));
        assertEquals(5, a.getInt(0));
        // When the element does not convert, as with the string s at 5, the default comes back.
        assertEquals(-1, a.getInt(5, -1));
        assertEquals(12345678901L, a.getLong(1));
        assertEquals(-1L, a.getLong(5, -1));
        assertEquals(3.14f, a.getFloat(2));
        assertEquals(3.14, a.getDouble(2));
        assertEquals(-1.0, a.getDouble(5, -1));
        assertTrue(a.getBoolean(3));
        // getBoolean takes the string TRUE as true and the string s as false.
        assertTrue(a.getBoolean(4));
        assertFalse(a.getBoolean(5));
        // getEqvBoolean also reads the string TRUE and the number 7 as true when the default is
        // false.
        assertTrue(a.getEqvBoolean(4, false));
        assertTrue(a.getEqvBoolean(6, false));
        assertTrue(a.getEqvBoolean(1, true));
        assertEquals("s", a.getString(5));
        // A number read with getString comes back as its text, and an index out of range gives
        // null.
        assertEquals("7", a.getString(6));
        assertNull(a.getString(99));
        assertEquals(BigInteger.valueOf(7), a.getBigInteger(6));
        assertEquals(new BigDecimal("1.5"), a.getBigDecimal(7));
        assertTrue(a.isNull(8));
        assertFalse(a.isNull(0));
        // Asking for an object or array where the element is something else gives an empty
        // wrapper, not null.
        assertEquals(1, a.getJSONO(15).getInt("/o", 0));
        assertTrue(a.getJSONO(0).isEmpty());
        assertEquals(3, a.getJSONA(9).length());
        assertTrue(a.getJSONA(0).isEmpty());

        // Array getters convert element by element: the string x becomes 0 or the given default,
        // and a non-array element such as 5 at index 0 gives an empty array.
        assertArrayEquals(new int[] {1, 0, 3}, a.getIntArray(9));
        assertArrayEquals(new int[] {1, -1, 3}, a.getIntArray(9, -1));
        assertArrayEquals(new int[0], a.getIntArray(0));
        int[] dest = {9};
        // When the element is not an array, the destination array passed in is returned itself;
        // assertEquals on arrays compares identity.
        assertEquals(dest, a.getIntArray(0, 0, dest));
        assertArrayEquals(new long[] {1, 0, 3}, a.getLongArray(9));
        assertArrayEquals(new float[] {1.5f, 2}, a.getFloatArray(10));
        assertArrayEquals(new double[] {1.5, 2}, a.getDoubleArray(10));
        assertArrayEquals(new boolean[] {true, false}, a.getBooleanArray(11));
        // The null in the nested array takes the default d.
        assertArrayEquals(new String[] {"p", "d"}, a.getStringArray(12, "d"));
        // In the big-number arrays an element that will not convert becomes null instead of zero.
        assertArrayEquals(new BigInteger[] {BigInteger.ONE, null, BigInteger.valueOf(3)}, a.getBigIntegerArray(9));
        assertArrayEquals(new BigDecimal[] {new BigDecimal("1.5"), new BigDecimal("2")}, a.getBigDecimalArray(10));
        // getArray fills nulls with the default and, when given a typed array, returns that
        // runtime type, so the cast to String[] holds.
        Object[] mixed = a.getArray(12, "d");
        assertArrayEquals(new Object[] {"p", "d"}, mixed);
        String[] typed = (String[]) a.getArray(12, "d", new String[0]);
        assertArrayEquals(new String[] {"p", "d"}, typed);
        IJSONO[] objects = a.getJSONOArray(13);
        assertEquals(1, objects[0].getInt("/k", 0));
        // In wrapper arrays an element of the wrong kind gives a null slot instead of an empty
        // wrapper.
        assertNull(objects[1]);
        IJSONA[] arrays = a.getJSONAArray(14);
        assertEquals("[1]", arrays[0].toString());
        assertNull(arrays[1]);

        IJSONA b = cbf.getJSONAFromString("[1,\"2\",true]");
        // The getAs methods convert the whole array: the string 2 parses to 2, the boolean true
        // becomes 0 or the default 7, and only true itself counts as true in the boolean form.
        assertArrayEquals(new int[] {1, 2, 0}, b.getAsIntArray());
        assertArrayEquals(new long[] {1, 2, 7}, b.getAsLongArray(7));
        assertArrayEquals(new double[] {1, 2, 0}, b.getAsDoubleArray());
        assertArrayEquals(new boolean[] {false, false, true}, b.getAsBooleanArray());
        assertArrayEquals(new String[] {"1", "2", "true"}, b.getAsStringArray());
        // getAsArray keeps each element's own Java type.
        assertArrayEquals(new Object[] {1, "2", true}, b.getAsArray());
        assertEquals(2, cbf.getJSONAFromString("[{},{}]").getAsJSONOArray().length);
        assertEquals(1, cbf.getJSONAFromString("[[]]").getAsJSONAArray().length);
    }

    @Test
    void convertsToLists() {
        IJSONA a = cbf.getJSONAFromString("[[1,null,\"s\",[2],{\"k\":3}],4]");
        // getList keeps scalars and null as plain Java values but turns nested arrays and objects
        // into wrappers.
        List<Object> inner = a.getList(0, null);
        assertEquals(Arrays.asList(1, null, "s"), inner.subList(0, 3));
        assertEquals(2, ((IJSONA) inner.get(3)).getInt(0));
        assertEquals(3, ((IJSONO) inner.get(4)).getInt("/k", 0));
        List<Object> def = new ArrayList<>();
        // When the element is not an array, the default list is returned.
        assertEquals(def, a.getList(1, def));
        List<Object> all = a.getAsList();
        assertEquals(2, all.size());
        assertEquals(4, all.get(1));
    }

    @Test
    void writesAndMerges() throws IOException {
        IJSONA a = cbf.getJSONAFromString("[1,2]");
        a.put(0, "x");
        // Putting at index 3 of a two-element array pads index 2 with null.
        a.put(3, cbf.getJSONOFromString("{\"k\":1}"));
        a.append(cbf.getJSONAFromString("[5]"));
        // cbf.getNull() appends a JSON null.
        a.append(cbf.getNull());
        assertEquals("[\"x\",2,null,{\"k\":1},[5],null]", a.toString());
        // remove returns the removed element, or null for an index out of range.
        assertEquals(2, a.remove(1));
        assertNull(a.remove(99));
        assertTrue(a.contains("x"));
        assertFalse(a.contains("y"));

        IJSONA m = cbf.getJSONAFromString("[1,{\"a\":1},5]");
        // Merge replaces scalars by position, merges objects key by key and keeps trailing
        // elements that the other array lacks.
        m.merge(cbf.getJSONAFromString("[2,{\"b\":2}]"));
        assertEquals("[2,{\"a\":1,\"b\":2},5]", m.toString());
        Path file = Files.writeString(dir.resolve("m.json"), "[3]");
        // Sources apply in order: the file turns 2 into 3, then the stream adds c to the object,
        // replaces 5 with 6 and appends 7.
        m.merge(file.toString());
        m.merge(stream("[3,{\"c\":3},6,7]"));
        assertTrue(m.isEqual(cbf.getJSONAFromString("[3,{\"a\":1,\"b\":2,\"c\":3},6,7]")));
        // toString(2) indents each level by two spaces.
        assertEquals("[\n  1,\n  2\n]", cbf.getJSONAFromString("[1,2]").toString(2));

        List<String> seen = new ArrayList<>();
        // The two-argument forEach passes index and value; the one-argument form passes nested
        // values as wrappers, whose simple class names are JSONA and JSONO.
        cbf.getJSONAFromString("[\"a\",\"b\"]").forEach((Integer i, String v) -> seen.add(i + v));
        cbf.getJSONAFromString("[[1],{\"k\":2}]").forEach(v -> seen.add(v.getClass().getSimpleName()));
        assertEquals(List.of("0a", "1b", "JSONA", "JSONO"), seen);
    }

    @Test
    void comparesByPosition() {
        IJSONA expected = cbf.getJSONAFromString("[1,[2,{\"k\":\"v\"}],null]");
        // isEqual is order sensitive and needs the same length.
        assertTrue(expected.isEqual(cbf.getJSONAFromString("[1,[2,{\"k\":\"v\"}],null]")));
        assertFalse(expected.isEqual(cbf.getJSONAFromString("[1,[2,{\"k\":\"w\"}],null]")));
        assertFalse(expected.isEqual(cbf.getJSONAFromString("[[2,{\"k\":\"v\"}],1,null]")));
        assertFalse(expected.isEqual(cbf.getJSONAFromString("[1,[2,{\"k\":\"v\"}]]")));
        // Number types count: an int 1 and a long 1 are not equal.
        IJSONA asLong = cbf.getJSONAFromLongArray(new long[] {1});
        assertFalse(cbf.getJSONAFromIntArray(new int[] {1}).isEqual(asLong));

        // subsetOf holds when each element matches at its own index in the other array, which may
        // have extra elements or extra object keys; a shorter array fails, and an empty array is a
        // subset.
        assertTrue(expected.subsetOf(cbf.getJSONAFromString("[1,[2,{\"k\":\"v\",\"j\":0},3],null,4]")));
        assertFalse(expected.subsetOf(cbf.getJSONAFromString("[1,[2,{\"k\":\"v\"}]]")));
        assertTrue(cbf.getJSONA().subsetOf(expected));
    }
}
