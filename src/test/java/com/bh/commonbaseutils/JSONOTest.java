/*
 * Tests the JSON object wrapper through cbf: building from files, streams, maps and strings,
 * reading and writing by slash-separated key paths, copying, merging, purging, strict comparison
 * and schema validation. Paths start at the root, step into arrays by index, and write a slash
 * inside a key as the JSON Pointer escape ~1; a top-level read also works without the leading
 * slash. Also provides the stream and openFiles helpers that JSONATest imports.
 */
package com.bh.commonbaseutils;

import static com.bh.commonbaseutils.CommonBaseFactory.cbf;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.bh.icommonbaseutils.IJSONA;
import com.bh.icommonbaseutils.IJSONO;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.stream.Stream;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * JSON object jobs, through the factory and the interfaces.
 */
class JSONOTest {

    /**
     * The document covers the value kinds read below: int n, long big, double pi, boolean ok, the
     * string flag, zero, null none, an empty object, a key holding a slash, and a nested object
     * with a list.
     */
    private static final String DOC = "{\"name\":\"box\",\"n\":5,\"big\":12345678901,\"pi\":3.14,\"ok\":true,"
            + "\"flag\":\"TRUE\",\"zero\":0,\"none\":null,\"empty\":{},\"a/b\":\"slash\","
            + "\"inner\":{\"x\":1,\"list\":[1,2,3]}}";

    @TempDir
    Path dir;

    /**
     * UTF-8 is fixed, so the bytes do not depend on the platform default.
     */
    static ByteArrayInputStream stream(String text) {
        return new ByteArrayInputStream(text.getBytes(StandardCharsets.UTF_8));
    }

    /** How many files this process holds open, so a test can see a reader left open. */
    static long openFiles() throws IOException {
        // This counts entries in /proc/self/fd, the Linux per-process descriptor directory; the
        // listing's own descriptor is open during every count, so it cancels out when two counts
        // are compared.
        try (Stream<Path> open = Files.list(Path.of("/proc/self/fd"))) {
            return open.count();
        }
    }

    @Test
    void buildsFromEachSourceAndWraps() throws IOException {
        // The file holds // comments, so the file and stream readers must accept them.
        Path file = Files.writeString(dir.resolve("c.json"), "// a comment\n{\n  // another\n  \"a\": 1\n}\n");
        assertEquals(1, cbf.getJSONOFromFile(file.toString()).getInt("/a", 0));
        assertEquals(1, cbf.getJSONOFromFile(file.toFile()).getInt("/a", 0));
        assertEquals(2, cbf.getJSONOFromInputStream(stream("// c\n{\"a\": 2}")).getInt("/a", 0));
        assertEquals("v", cbf.getJSONOFromMap(Map.of("k", "v")).getString("/k", null));
        // The two-string form parses the second string and stores it under the first as key.
        assertEquals("[1,2]", cbf.getJSONOFromString("list", "[1,2]").getJSONA("/list").toString());
        // A missing file gives an object that reports isNull instead of throwing.
        assertTrue(cbf.getJSONOFromFile(dir.resolve("missing.json").toString()).isNull());

        // Wrapping stores the value under the key jsonObj; unwrapping returns what is stored
        // there, an object or the number 7.
        IJSONO wrapped = cbf.getJSONOWrapped(cbf.getJSONOFromString("{\"a\":1}"));
        assertEquals("{\"jsonObj\":{\"a\":1}}", wrapped.toString());
        IJSONO unwrapped = cbf.getJSONOUnWrapped(wrapped);
        assertEquals(1, unwrapped.getInt("/a", 0));
        assertEquals("{\"jsonObj\":[true]}", cbf.getJSONOWrapped("[true]").toString());
        assertEquals(7, cbf.<Integer>getJSONOUnWrapped(cbf.getJSONOWrapped("jsonObj", 7)));
    }

    @Test
    void copiesAreIndependent() {
        IJSONO source = cbf.getJSONOFromString("{\"o\":{\"a\":1}}");
        // Each of the three copy routes must be deep: changing /o/a in a copy leaves the source's
        // nested value at 1.
        for (IJSONO copy : List.of(cbf.getClonedJSONO(source), cbf.getJSONO(source), source.getACopy())) {
            copy.put("/o/a", 2);
            copy.put("/b", 3);
            assertTrue(copy.isEqual(cbf.getJSONOFromString("{\"o\":{\"a\":2},\"b\":3}")));
        }
        assertEquals("{\"o\":{\"a\":1}}", source.toString());
    }

    @Test
    void readsByKeyPath() {
        IJSONO json = cbf.getJSONOFromString(DOC);
        assertEquals("box", json.get("/name"));
        assertEquals("box", json.get("name"));
        assertNull(json.get("/nothing"));
        assertEquals("def", json.get("/nothing", "def"));
        assertEquals(5, json.getInt("/n", 0));
        // getInt returns the default for a value too large for int, and getLong and getDouble
        // return it for the int at /n, so these getters do not widen.
        assertEquals(-1, json.getInt("/big", -1));
        assertEquals(12345678901L, json.getLong("/big", 0));
        assertEquals(-1L, json.getLong("/n", -1));
        assertEquals(3.14f, json.getFloat("/pi", 0));
        assertEquals(3.14, json.getDouble("/pi", 0));
        assertEquals(-1.0, json.getDouble("/n", -1));
        assertTrue(json.getBoolean("/ok", false));
        // getBoolean returns the default for a string that is not a boolean.
        assertTrue(json.getBoolean("/name", true));
        // getEqvBoolean reads the string TRUE as true, and reads the number 0 and an unrelated
        // string as false even with default true.
        assertTrue(json.getEqvBoolean("/flag", false));
        assertFalse(json.getEqvBoolean("/zero", true));
        assertFalse(json.getEqvBoolean("/name", true));
        // Unlike the array getter, getString here returns the default for a number.
        assertEquals("def", json.getString("/n", "def"));
        // getMap turns nested JSON into plain Map and List values, and returns the default for a
        // non-object.
        assertEquals(Map.of("x", 1, "list", List.of(1, 2, 3)), json.getMap("/inner", null));
        assertNull(json.getMap("/n", null));
        assertEquals(1, json.getJSONO("/inner").getInt("/x", 0));
        // Asking for an object or array where the value is something else gives an empty wrapper.
        assertTrue(json.getJSONO("/n").isEmpty());
        assertEquals(3, json.getJSONA("/inner/list").getInt(2));
        // A path steps into an array by index, so /inner/list/1 is its second element.
        assertEquals(2, json.getInt("/inner/list/1", 0));
        assertTrue(json.getJSONA("/name").isEmpty());
    }

    @Test
    void listsKeysAndTestsPaths() {
        IJSONO json = cbf.getJSONOFromString(DOC);
        assertEquals(json.keySet(), json.getNamesAsSet());
        assertEquals(json.length(), json.getNames().length());
        assertTrue(json.getNames().contains("inner"));
        // hasKey is true for a key holding null and false past the end of an array.
        assertTrue(json.hasKey("/none"));
        assertTrue(json.hasKey("/inner/list/2"));
        assertFalse(json.hasKey("/inner/list/3"));
        assertTrue(json.isNull("/none"));
        assertFalse(json.isNull("/n"));
        // isNull and isEmpty without a path test the whole object; with a path, a number counts as
        // neither empty nor null.
        assertFalse(json.isNull());
        assertTrue(json.isEmpty("/empty"));
        assertFalse(json.isEmpty("/inner/list"));
        assertFalse(json.isEmpty("/n"));
        assertFalse(json.isEmpty());
        assertTrue(cbf.getJSONO().isEmpty());

        Map<String, Object> seen = new TreeMap<>();
        // forEach passes keys unescaped, so a/b arrives as one key, and passes nested objects as
        // IJSONO.
        json.forEach(seen::put);
        assertEquals(json.keySet(), seen.keySet());
        assertEquals("slash", seen.get("a/b"));
        assertEquals(1, ((IJSONO) seen.get("inner")).getInt("/x", 0));
    }

    @Test
    void keyHoldingSlashIsOneKey() {
        IJSONO json = cbf.getJSONO();
        // put returns the stored value, and ~1 stands for a slash inside the key, so the object
        // gets a single key a/b instead of b nested under a.
        assertEquals("v", json.put("/a~1b", "v"));
        assertEquals(json.keySet(), java.util.Set.of("a/b"));
        assertEquals("v", json.getString("/a~1b", null));
        assertTrue(json.hasKey("/a~1b"));
        assertTrue(json.isEqual(cbf.getJSONOFromString("{\"a/b\":\"v\"}")));
        assertEquals("v", json.remove("/a~1b"));
        assertTrue(json.isEmpty());
    }

    @Test
    void writesByKeyPath() {
        IJSONO json = cbf.getJSONOFromString("{\"o\":{\"list\":[1,{\"k\":1}]},\"gone\":5}");
        // put creates a new leaf key, replaces an array element, and steps through an array into
        // an object.
        assertEquals("x", json.put("/o/p", "x"));
        assertEquals(10, json.put("/o/list/0", 10));
        assertEquals(2, json.put("/o/list/1/k", 2));
        IJSONO child = cbf.getJSONOFromString("{\"c\":true}");
        json.put("/child", child);
        json.put("/arr", cbf.getJSONAFromIntArray(new int[] {4}));
        // cbf.getNull() stores a JSON null, so isNull is true at /nil.
        json.put("/nil", cbf.getNull());
        assertTrue(json.isEqual(cbf.getJSONOFromString(
                "{\"gone\":5,\"arr\":[4],\"nil\":null,\"o\":{\"p\":\"x\",\"list\":[10,{\"k\":2}]},\"child\":{\"c\":true}}")));
        assertTrue(json.isNull("/nil"));

        String before = json.toString();
        // put returns null and changes nothing when the parent path is missing, when an array step
        // is not a number, or when the value is not a JSON kind.
        assertNull(json.put("/missing/x", 1));
        assertNull(json.put("/o/list/x", 1));
        assertNull(json.put("/y", new Object()));
        assertEquals(before, json.toString());

        assertEquals(5, json.<Integer>remove("/gone"));
        // Removing index 0 shifts the rest down, so a second remove at 0 returns the object that
        // was at index 1.
        assertEquals(10, json.<Integer>remove("/o/list/0"));
        assertEquals(2, json.<IJSONO>remove("/o/list/0").getInt("/k", 0));
        assertNull(json.remove("/missing/x"));
        // move takes the value from the first path, puts it at the second and returns it.
        assertEquals("x", json.move("/o/p", "/child/p"));
        assertTrue(json.getJSONO("/child").isEqual(cbf.getJSONOFromString("{\"c\":true,\"p\":\"x\"}")));
        assertFalse(json.hasKey("/o/p"));
        // The expected text keeps the object on one line and breaks only the nested array over
        // lines.
        assertEquals("{\"l\": [\n  1,\n  2\n]}", cbf.getJSONOFromString("{\"l\":[1,2]}").toString(2));
    }

    @Test
    void mergesAndPurges() throws IOException {
        IJSONO json = cbf.getJSONOFromString("{\"a\":1,\"o\":{\"x\":1},\"l\":[1,{\"k\":1},3]}");
        // Merge overrides scalars, merges nested objects key by key, and merges arrays by position
        // while keeping the tail.
        json.merge(cbf.getJSONOFromString("{\"a\":2,\"o\":{\"y\":2},\"l\":[9,{\"j\":2}]}"));
        assertTrue(json.isEqual(cbf.getJSONOFromString("{\"a\":2,\"o\":{\"x\":1,\"y\":2},\"l\":[9,{\"k\":1,\"j\":2},3]}")));
        Path file = Files.writeString(dir.resolve("m.json"), "// merged\n{\"f\":1}");
        // merge returns the object, so calls chain, and the file source may hold // comments.
        json.merge(file.toString()).merge(stream("{\"s\":\"t\"}"));
        assertEquals(1, json.getInt("/f", 0));
        assertEquals("t", json.getString("/s", null));

        // purge drops objects that are empty or become empty once their empty children are gone,
        // here a and c/e, but keeps the empty array f.
        IJSONO purged = cbf.getJSONOFromString("{\"a\":{\"b\":{}},\"c\":{\"d\":1,\"e\":{}},\"f\":[]}").purge();
        assertTrue(purged.isEqual(cbf.getJSONOFromString("{\"c\":{\"d\":1},\"f\":[]}")));
    }

    @Test
    void comparesStrictly() {
        IJSONO expected = cbf.getJSONOFromString("{\"a\":{\"b\":[1,{\"c\":\"x\"}]},\"n\":1}");
        // Key order does not matter, but a changed value, a shorter array, a renamed key or a long
        // where an int was stored all break equality.
        assertTrue(expected.isEqual(cbf.getJSONOFromString("{\"n\":1,\"a\":{\"b\":[1,{\"c\":\"x\"}]}}")));
        assertFalse(expected.isEqual(cbf.getJSONOFromString("{\"n\":1,\"a\":{\"b\":[1,{\"c\":\"y\"}]}}")));
        assertFalse(expected.isEqual(cbf.getJSONOFromString("{\"n\":1,\"a\":{\"b\":[1]}}")));
        assertFalse(expected.isEqual(cbf.getJSONOFromString("{\"n\":1,\"m\":{\"b\":[1,{\"c\":\"x\"}]}}")));
        IJSONO asLong = cbf.getJSONOFromString("{\"a\":{\"b\":[1,{\"c\":\"x\"}]}}");
        asLong.put("/n", 1L);
        assertFalse(expected.isEqual(asLong));

        IJSONO larger = cbf.getJSONOFromString("{\"n\":1,\"z\":0,\"a\":{\"w\":0,\"b\":[1,{\"c\":\"x\",\"d\":2},3]}}");
        // subsetOf needs each key of this object in the other with a matching value; arrays
        // compare by position and may have extra elements, so 2 in place of 1 fails.
        assertTrue(expected.subsetOf(larger));
        assertFalse(larger.subsetOf(expected));
        assertFalse(expected.subsetOf(cbf.getJSONOFromString("{\"n\":1,\"z\":0,\"a\":{\"b\":[2,{\"c\":\"x\"}]}}")));
        assertTrue(cbf.getJSONO().subsetOf(expected));
    }

    @Test
    void validatesAgainstSchema() throws IOException {
        String schema = "{\"type\":\"object\",\"required\":[\"id\",\"name\"],"
                + "\"properties\":{\"id\":{\"type\":\"integer\"},\"name\":{\"type\":\"string\"}}}";
        Path schemaFile = Files.writeString(dir.resolve("schema.json"), schema);
        Path good = Files.writeString(dir.resolve("good.json"), "{\"id\":1,\"name\":\"n\"}");
        Path bad = Files.writeString(dir.resolve("bad.json"), "{\"id\":\"one\"}");
        IJSONO json = cbf.getJSONO();
        // A valid document gives an empty list of messages.
        assertEquals(List.of(), json.validateJson(schemaFile.toString(), good.toString()));
        List<String> messages = json.validateJson(schemaFile.toString(), bad.toString());
        // The bad document breaks two rules: id has the wrong type, reported at #/id, and the
        // required name is missing.
        assertEquals(2, messages.size());
        assertTrue(messages.stream().anyMatch(m -> m.contains("#/id")));
        assertTrue(messages.stream().anyMatch(m -> m.contains("name")));
        // Validation from file paths must close both files, so the descriptor count does not
        // change.
        long open = openFiles();
        json.validateJson(schemaFile.toString(), good.toString());
        assertEquals(open, openFiles());

        // The stream overload validates this object itself against the schema read from the
        // stream.
        assertEquals(List.of(), cbf.getJSONOFromString("{\"id\":2,\"name\":\"m\"}").validateJson(stream(schema)));
        assertEquals(2, cbf.getJSONOFromString("{\"name\":3}").validateJson(stream(schema)).size());
    }
}
