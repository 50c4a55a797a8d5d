/*
 * Static JSON helpers shared by the package's wrapper types, acting on raw org.json JSONObject and
 * JSONArray trees and on JSONO and JSONA wrappers, whose underlying tree is read through their obj
 * field. Three type checks build on each other, each accepting everything the previous one does
 * plus more. compareValues, getObj and putHelper use these checks to decide which values they
 * accept. The rest deep-merges trees, searches an iterable by deep equality, validates a
 * JSONObject against an everit schema file, normalizes key paths and turns a JSONArray into typed
 * arrays with per-element defaults. No state is kept apart from the logger, and most failures are
 * logged and reported as false or as a message list.
 */
package com.bh.commonbaseutils;

import com.bh.constutil.Util;
import com.bh.icommonbaseutils.IJSONA;
import com.bh.icommonbaseutils.IJSONO;
import com.bh.icommonbaseutils.IJSONOA;

import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.math.BigDecimal;
import java.math.BigInteger;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;

import org.everit.json.schema.Schema;
import org.everit.json.schema.ValidationException;
import org.everit.json.schema.loader.SchemaLoader;
import org.json.JSONArray;
import org.json.JSONObject;
import org.json.JSONTokener;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class Helper {

    private static final Logger LOG = LoggerFactory.getLogger(Helper.class);

    /**
     * The private constructor keeps the class from being instantiated, since every member is
     * static.
     */
    private Helper() {
    }

    /**
     * Accepts boxed integral types, Boolean, Character, the big number types, String, any Enum and
     * the JSONO.NULL marker. Float and Double are absent from this first test, so they start as
     * false and are decided below: 1.5f is accepted, while Double.NaN or an infinite value is
     * rejected with an error log, since JSON text cannot carry non-finite numbers.
     */
    static boolean isJsonPrimitive(Object value) {
        boolean retVal = value instanceof Byte || value instanceof Short || value instanceof Integer || value instanceof Long || value instanceof Boolean
                || value instanceof Character || value instanceof BigDecimal || value instanceof BigInteger || value instanceof String || value instanceof Enum
                || JSONO.NULL.equals(value);
        if (value instanceof Float) {
            retVal = !((Float) value).isInfinite() && !((Float) value).isNaN();
            if (!retVal) {
                LOG.error("Type float, JSON does not allow non-finite numbers.");
            }
        }
        if (value instanceof Double) {
            retVal = !((Double) value).isInfinite() && !((Double) value).isNaN();
            if (!retVal) {
                LOG.error("Type double, JSON does not allow non-finite numbers.");
            }
        }
        return retVal;
    }

    /**
     * Adds raw JSONObject and JSONArray containers to the primitive set; isJsonOACompliant widens
     * this again with the JSONO and JSONA wrappers.
     */
    static boolean isJsonCompliant(Object value) {
        return value instanceof JSONObject || value instanceof JSONArray || isJsonPrimitive(value);
    }

    static boolean isJsonOACompliant(Object value) {
        return value instanceof JSONO || value instanceof JSONA || isJsonCompliant(value);
    }

    /**
     * Compares the Object element passed in this method and returns boolean by comparing thisObj with otherObj.
     *
     * @param thisObj, otherObj, chkEquals, rootKey
     * @return boolean
     */
    static boolean compareValues(Object thisObj, Object otherObj, boolean chkEquals, String rootKey) {
        final Class<?> thisClass = thisObj.getClass();
        final Class<?> otherClass = otherObj.getClass();
        boolean isEqual;
        // Classes must match exactly, so Integer 1 against Long 1 fails as a type mismatch even
        // though the numbers agree. chkEquals is only handed down to the wrapper compare calls,
        // and rootKey only labels log messages and is passed down.
        if (thisClass.equals(otherClass)) {
            // Primitives use equals, so two Double.NaN values never reach here; isJsonPrimitive
            // rejects them and they land in the final else as unequal.
            if (isJsonPrimitive(thisObj)) {
                isEqual = thisObj.equals(otherObj);
                if (!isEqual) {
                    LOG.error("Compare failed at key {}, expected {}, actual {}", rootKey, thisObj, otherObj);
                }
            } else if (thisObj instanceof JSONO) {
                isEqual = ((JSONO) thisObj).compare((JSONO) otherObj, chkEquals, rootKey);
            } else if (thisObj instanceof JSONA) {
                isEqual = ((JSONA) thisObj).compare((JSONA) otherObj, chkEquals, rootKey);
            } else {
                // Same-class values that are neither primitives nor wrappers, such as two raw
                // JSONObject instances, are reported unequal.
                isEqual = false;
                LOG.error("Unknown error in IJSONOA --> compareValues.");
            }
        } else {
            isEqual = false;

            LOG.error("Compare failed, type mismatch at key {}\nExpected\nType: {}\nValue: {}\nActual\nType: {}\nValue: {}", rootKey, thisClass, thisObj, otherClass, otherObj);
        }
        return isEqual;
    }

    /**
     * Merges the two JSONArray elements and returns merged JSONArray element
     *
     * @param - toObj, fromObj
     * @return JSONArray
     */
    static JSONArray merge(JSONArray toObj, JSONArray fromObj) {
        // A null target is replaced by a fresh array, which is how nested arrays from fromObj are
        // built anew. toObj is changed in place and returned, while fromObj is only read. Merging
        // is by index: to [1,2,3] with from [9] gives [9,2,3], and a from array longer than to
        // appends its extra elements.
        if (null == toObj) {
            toObj = new JSONArray();
        }
        for (int ndx = 0; ndx < fromObj.length(); ndx++) {
            Object srcObj = fromObj.opt(ndx);
            Object destObj = toObj.opt(ndx);

            if (srcObj instanceof JSONObject) {
                // A target slot holding a different kind, such as a number where the source has an
                // object, is discarded so the source subtree replaces it instead of the cast
                // failing.
                destObj = destObj instanceof JSONObject ? destObj : null;
                destObj = Helper.merge((JSONObject) destObj, (JSONObject) srcObj);
            } else if (srcObj instanceof JSONArray) {
                destObj = destObj instanceof JSONArray ? destObj : null;
                destObj = Helper.merge((JSONArray) destObj, (JSONArray) srcObj);
            } else {
                // Any value that is not a container overwrites the target slot with what
                // JSONOA.getACopy returns for the source value.
                destObj = JSONOA.getACopy(srcObj);
            }
            toObj.put(ndx, destObj);
        }

        return toObj;
    }

    /**
     * Merges the two JSONObject elements and returns merged JSONObject element
     *
     * @param - toObj, fromObj
     * @return JSONObject
     */
    static JSONObject merge(JSONObject toObj, JSONObject fromObj) {
        // Same rules as the array merge, but keyed by name: keys only in toObj are kept, keys in
        // fromObj win for leaves, and nested objects merge recursively. Example: to
        // {"a":{"x":1},"n":5} with from {"a":{"y":2},"n":6} gives {"a":{"x":1,"y":2},"n":6}.
        if (null == toObj) {
            toObj = new JSONObject();
        }
        Iterator<String> it = fromObj.keys();
        while (it.hasNext()) {
            String key = it.next();
            Object srcObj = fromObj.opt(key);
            Object destObj = toObj.opt(key);

            if (srcObj instanceof JSONObject) {
                destObj = destObj instanceof JSONObject ? destObj : null;
                destObj = Helper.merge((JSONObject) destObj, (JSONObject) srcObj);
            } else if (srcObj instanceof JSONArray) {
                destObj = destObj instanceof JSONArray ? destObj : null;
                destObj = Helper.merge((JSONArray) destObj, (JSONArray) srcObj);
            } else {
                destObj = JSONOA.getACopy(srcObj);
            }
            toObj.put(key, destObj);
        }

        return toObj;
    }

    /**
     * Checks is oToCheck passed object is present in iterator arrayObj.
     *
     * @param arrayObj list of objects to iterate through
     * @param oToCheck object to compare
     * @return boolean
     */
    static boolean contains(Iterable<Object> arrayObj, Object oToCheck) {
        // The loop stops at the first match, so the result is false for an empty iterable.
        boolean retVal = false;
        for (Object item : arrayObj) {
            // Containers are compared by wrapping both sides and calling isEqual, which gives deep
            // equality instead of JSONObject reference equality; a JSONObject checked against a
            // JSONArray falls through to equals.
            if (item instanceof JSONObject && oToCheck instanceof JSONObject) {
                retVal = new JSONO((JSONObject) item).isEqual(new JSONO((JSONObject) oToCheck));
            } else if (item instanceof JSONArray && oToCheck instanceof JSONArray) {
                retVal = new JSONA((JSONArray) item).isEqual(new JSONA((JSONArray) oToCheck));
            } else {
                retVal = item.equals(oToCheck);
            }
            if (retVal) {
                break;
            }
        }
        return retVal;
    }

    /**
     * Unwraps a JSONO or JSONA to its underlying tree and returns any already compliant value
     * unchanged.
     */
    static Object getObj(Object value) {
        Object retVal = value;
        if (value instanceof IJSONO) {
            retVal = ((JSONO) value).obj;
        } else if (value instanceof IJSONA) {
            retVal = ((JSONA) value).obj;
        } else if (value instanceof IJSONO[] || value instanceof IJSONA[]) {
            JSONArray tmp = new JSONArray();
            IJSONOA[] valueArray = (IJSONOA[]) value;
            for (IJSONOA each : valueArray) {
                tmp.put(Helper.getObj(each));
            }
            retVal = tmp;
        } else if (!isJsonCompliant(value)) {
            // Any other value is refused with an exception naming its class, unlike putHelper,
            // which logs and returns false.
            throw new IllegalArgumentException(" value " + value.getClass().toString());
        }

        return retVal;
    }

    /**
     * Returns an empty list when the object satisfies the schema; otherwise the list holds every
     * violation message or the file error message. The schema file is read with the platform
     * default charset and loaded again on each call.
     */
    static List<String> validate(String schemaFilePath, JSONObject requestJson) {
        List<String> retVal = new ArrayList<>();
        try (FileReader schemaReader = new FileReader(schemaFilePath, Charset.defaultCharset())) {
            JSONObject schemaJson = new JSONObject(new JSONTokener(schemaReader));
            SchemaLoader loader = SchemaLoader.builder().schemaJson(schemaJson).build();
            Schema schema = loader.load().build();
            // validate throws ValidationException when the object fails, and getAllMessages
            // collects the messages of all nested violations, not only the top one.
            schema.validate(requestJson);
        } catch (ValidationException ex) {
            retVal = ex.getAllMessages();
        } catch (FileNotFoundException ex) {
            retVal.add(ex.getMessage());
        } catch (IOException ex) {
            retVal.add(ex.getMessage());
        }
        return retVal;
    }

    /**
     * Stores childObj under childKey in a JSONO parent, or at the numeric index childKey in a
     * JSONA parent, and returns false when the value is not acceptable or the index cannot be
     * used. keyPath is only used in the log message.
     */
    static boolean putHelper(String keyPath, Object parentObj, String childKey, Object childObj) {
        boolean retVal = true;
        // The key arrives in key-path form and is unescaped by Util before it is used as a literal
        // object key or index.
        childKey = Util.unEscapeKeyPath(childKey);
        Object putValue = null;
        // Wrappers are stored as their underlying trees, so the parent holds raw org.json values.
        if (childObj instanceof IJSONO) {
            putValue = ((JSONO) childObj).obj;
        } else if (childObj instanceof IJSONA) {
            putValue = ((JSONA) childObj).obj;
        } else if (isJsonCompliant(childObj)) {
            putValue = childObj;
        } else {
            retVal = false;
            LOG.error("Invalid value {} for key {}", childObj, keyPath);
        }

        if (retVal) {
            // The package's JSONO.NULL marker is swapped for org.json's JSONObject.NULL before
            // storing.
            if (null != putValue && JSONO.NULL.equals(putValue)) {
                putValue = JSONObject.NULL;
            }
            if (parentObj instanceof JSONO) {
                (((JSONO) parentObj).obj).put(childKey, putValue);
            } else if (parentObj instanceof JSONA) {
                // childKey must parse as an int, so "2" stores at index 2 while "x" throws
                // NumberFormatException; that error and any error from JSONA.put are caught,
                // logged and turned into false.
                try {
                    ((JSONA) parentObj).put(Integer.parseInt(childKey), putValue);
                } catch (Exception ex) {
                    LOG.error(CONST.ERROR_CONVERTING_STRING_KEY_TO_INT_INDEX, ex);
                    retVal = false;
                }
            }
        }
        return retVal;
    }

    /**
     * Ensures a leading slash: "a/b" becomes "/a/b", "/a" is returned as is, and an empty string
     * becomes "/".
     */
    static String processKeyPath(String keyPath) {
        String retVal;
        if (keyPath.startsWith("/")) {
            retVal = keyPath;
        } else {
            retVal = "/" + keyPath;
        }
        return retVal;
    }

    /**
     * A null jsonArr returns defArr itself, which may be null; otherwise a new array of the same
     * length is built. optInt converts numeric strings and falls back to def for missing or
     * unconvertible entries, so [1, "2", "x"] with def 0 gives [1, 2, 0]. The sibling converters
     * below follow the same pattern.
     */
    static int[] toIntArray(JSONArray jsonArr, int def, int[] defArr) {
        int[] retVal = defArr;
        if (null != jsonArr) {
            int len = jsonArr.length();
            retVal = new int[len];
            for (int i = 0; i < len; ++i) {
                retVal[i] = jsonArr.optInt(i, def);
            }
        }
        return retVal;
    }

    static long[] toLongArray(JSONArray jsonArr, long def, long[] defArr) {
        long[] retVal = defArr;

        if (null != jsonArr) {
            int len = jsonArr.length();
            retVal = new long[len];
            for (int i = 0; i < len; ++i) {
                retVal[i] = jsonArr.optLong(i, def);
            }
        }
        return retVal;
    }

    static float[] toFloatArray(JSONArray jsonArr, float def, float[] defArr) {
        float[] retVal = defArr;
        if (null != jsonArr) {
            int len = jsonArr.length();
            retVal = new float[len];
            for (int i = 0; i < len; ++i) {
                retVal[i] = jsonArr.optFloat(i, def);
            }
        }
        return retVal;
    }

    static double[] toDoubleArray(JSONArray jsonArr, double def, double[] defArr) {
        double[] retVal = defArr;
        if (null != jsonArr) {
            int len = jsonArr.length();
            retVal = new double[len];
            for (int i = 0; i < len; ++i) {
                retVal[i] = jsonArr.optDouble(i, def);
            }
        }
        return retVal;
    }

    static boolean[] toBooleanArray(JSONArray jsonArr, boolean def, boolean[] defArr) {
        boolean[] retVal = defArr;
        if (null != jsonArr) {
            int len = jsonArr.length();
            retVal = new boolean[len];
            for (int i = 0; i < len; ++i) {
                retVal[i] = jsonArr.optBoolean(i, def);
            }
        }
        return retVal;
    }

    static String[] toStringArray(JSONArray jsonArr, String def, String[] defArr) {
        String[] retVal = defArr;
        if (null != jsonArr) {
            int len = jsonArr.length();
            retVal = new String[len];
            for (int i = 0; i < len; ++i) {
                // optString returns def for JSON null and the toString of any other value, so
                // numbers come back as their text.
                retVal[i] = jsonArr.optString(i, def);
            }
        }
        return retVal;
    }

    static BigInteger[] toBigIntegerArray(JSONArray jsonArr, BigInteger def, BigInteger[] defArr) {
        BigInteger[] retVal = defArr;
        if (null != jsonArr) {
            int len = jsonArr.length();
            retVal = new BigInteger[len];
            for (int i = 0; i < len; ++i) {
                retVal[i] = jsonArr.optBigInteger(i, def);
            }
        }
        return retVal;
    }

    static BigDecimal[] toBigDecimalArray(JSONArray jsonArr, BigDecimal def, BigDecimal[] defArr) {
        BigDecimal[] retVal = defArr;
        if (null != jsonArr) {
            int len = jsonArr.length();
            retVal = new BigDecimal[len];
            for (int i = 0; i < len; ++i) {
                retVal[i] = jsonArr.optBigDecimal(i, def);
            }
        }
        return retVal;
    }

    /**
     * Unlike the primitive converters, this one needs defArr to be non-null whenever jsonArr is,
     * because defArr supplies the runtime type of the result.
     */
    static <T> T[] toArray(JSONArray jsonArr, T def, T[] defArr) {
        T[] retVal = defArr;
        if (null != jsonArr) {
            int len = jsonArr.length();
            // The returned array has defArr's runtime type, so a String[] defArr gives a String[].
            retVal = Arrays.copyOf(defArr, len);
            for (int i = 0; i < len; ++i) {
                Object temp = jsonArr.opt(i);
                // Missing entries and JSON null entries take def.
                if (null == temp || JSONObject.NULL == temp) {
                    retVal[i] = def;
                } else if (temp instanceof JSONObject) {
                    // Nested objects and arrays are wrapped in JSONO and JSONA, so the component
                    // type must accept those wrappers.
                    retVal[i] = (T) new JSONO((JSONObject) temp);
                } else if (temp instanceof JSONArray) {
                    retVal[i] = (T) new JSONA((JSONArray) temp);
                } else {
                    // Other values are cast without checks; a value whose class does not fit the
                    // array's component type throws ArrayStoreException when it is stored.
                    retVal[i] = (T) temp;
                }
            }
        }
        return retVal;
    }

    static IJSONO[] toJSONOArray(JSONArray jsonArr, IJSONO def, IJSONO[] defArr) {
        IJSONO[] retVal = defArr;
        if (null != jsonArr) {
            int len = jsonArr.length();
            retVal = new IJSONO[len];
            for (int i = 0; i < len; ++i) {
                // optJSONObject yields null for anything that is not an object, so scalars, arrays
                // and JSON nulls all become def.
                JSONObject temp = jsonArr.optJSONObject(i);
                if (null == temp) {
                    retVal[i] = def;
                } else {
                    retVal[i] = new JSONO(temp);
                }
            }
        }
        return retVal;
    }

    static IJSONA[] toJSONAArray(JSONArray jsonArr, IJSONA def, IJSONA[] defArr) {
        IJSONA[] retVal = defArr;
        if (null != jsonArr) {
            int len = jsonArr.length();
            retVal = new IJSONA[len];
            for (int i = 0; i < len; ++i) {
                // Likewise, only nested arrays are wrapped here; every other entry becomes def.
                JSONArray temp = jsonArr.optJSONArray(i);
                if (null == temp) {
                    retVal[i] = def;
                } else {
                    retVal[i] = new JSONA(temp);
                }
            }
        }
        return retVal;
    }
}
