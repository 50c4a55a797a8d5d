package com.bh.commonbaseutils;

import com.bh.constutil.Util;
import com.bh.icommonbaseutils.IJSONA;
import com.bh.icommonbaseutils.IJSONO;
import com.bh.icommonbaseutils.IJSONOA;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStream;
import java.math.BigDecimal;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Scanner;
import java.util.Set;
import java.util.function.BiConsumer;

import org.everit.json.schema.Schema;
import org.everit.json.schema.ValidationException;
import org.everit.json.schema.loader.SchemaLoader;
import org.json.JSONArray;
import org.json.JSONObject;
import org.json.JSONTokener;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Wraps a JSONObject in obj and reads and writes it through slash-separated key paths. Nested
 * objects and arrays are returned as JSONO and JSONA views over the same data, so changes made
 * through a returned view reach this object.
 */
public class JSONO extends JSONOA implements IJSONO {

	private static final Logger LOG = LoggerFactory.getLogger(JSONO.class);

	/**
	 * Compare as NULL.equals(x), not x.equals(NULL), so that a Java null x can be tested without
	 * an exception.
	 */
	public static final Object NULL = new Null();

	/**
	 * Construct an empty object.
	 */
	public JSONO() {
		obj = new JSONObject();
	}

	/**
	 * Constructor from the copy. This is needed for clone implementation.
	 *
	 * @param jsono jsono source object.
	 */
	public JSONO(JSONO jsono) {
		// Starts from a new JSONObject instead of sharing jsono.obj, so that keys added to or
		// removed from the copy at the top level do not change the source.
		obj = new JSONObject();
		Helper.merge(obj, jsono.obj);
	}

	/**
	 * Construct JSONO from JSONObject.
	 */
	public JSONO(JSONObject jsonObj) {
		// Keeps the given JSONObject without copying it. The nested views returned by
		// getObjectHelper depend on this sharing to write back into the parent.
		this.obj = jsonObj;
	}

	/**
	 * Construct JSONO from string.
	 *
	 * @param jsonStr json in string format.
	 */
	public JSONO(String jsonStr) {
		obj = new JSONObject(jsonStr);
	}

	/**
	 * Constructs JSON object from the input stream data which is in JSON format
	 * with optional comments embedded in it.
	 *
	 * @param fis file input stream.
	 */
	public JSONO(InputStream fis) {
		// Input is read as UTF-8 and may contain whole-line // comments. See jsonHelper.
		Scanner scan = new Scanner(fis, StandardCharsets.UTF_8.name());
		jsonHelper(scan);
	}

	/**
	 * Constructs JSON object from the file data which is in JSON format
	 * with optional comments embedded in it.
	 *
	 * @param fileName File name.
	 */
	public JSONO(File fileName) {
		try (Scanner scan = new Scanner(fileName, StandardCharsets.UTF_8.name())) {
			jsonHelper(scan);
		} catch (FileNotFoundException ex) {
			// A missing or unreadable file does not throw. The instance is left with a null obj,
			// and isNull() then returns true.
			obj = null;
			LOG.error("File not found", ex);
		} catch (IOException ex) {
			obj = null;
			LOG.error("Encountered an exception", ex);
		}
	}

	/**
	 * Constructs jsono object putting in the element specified by jsonObj.
	 *
	 * @param jsonObj json object as jsono.
	 */
	public JSONO(IJSONO jsonObj) {
		this();
		// Only JSONO implementations are accepted; any other IJSONO fails the cast with
		// ClassCastException.
		Helper.merge(obj, ((JSONO) jsonObj).obj);
	}

	/**
	 * Constructs jsono object putting in the element specified by jsonStr and
	 * assigns key specified by key.
	 * @param key key of the object to be inserted in jsono.
	 * @param jsonStr json object string format representing attributes of key.
	 */
	public JSONO(String key, String jsonStr) {
		// The key is inserted without quotes, so it must not contain characters that end an
		// unquoted key, such as ':', ',' or spaces. For example, key "a" with jsonStr "[1,2]"
		// parses {a:[1,2]}.
		obj = new JSONObject("{" + key + ":" + jsonStr + "}");
	}

	/**
	 * Constructs jsono object putting in the element specified by jsonObj and
	 * assigns key specified by key.
	 * @param key key of the object to be inserted in jsono.
	 * @param jsonOAObj IJSONOA object representing attributes of key.
	 */
	public JSONO(String key, IJSONOA jsonOAObj) {
		obj = new JSONObject();
		put(key, jsonOAObj);
	}

	/**
	 * Creates a JSONO from a Map.
	 *
	 * @param elements Elements to insert into jsono.
	 */
	public JSONO(Map<?, ?> elements) {
		obj = new JSONObject(elements);
	}

	/**
	 * Purges empty JSON objects recursively.
	 *
	 * @param jsonoObj jsono object.
	 * @return purged jsono object
	 */
	public static IJSONO purge(JSONO jsonoObj) {
		// Purges the argument in place and returns the same instance, not a copy.
		purgeHelper(jsonoObj.obj);
		return jsonoObj;
	}

	/**
	 * Returns an instance of JSONO specified by the keyPath.
	 *
	 * @param keyPath key path denoting the nested key name.
	 * @return JSONO when keyPath valid else an empty JSONO.
	 */
	public IJSONO getJSONO(String keyPath) {
		return getJSONO(keyPath, new JSONO());
	}

	/**
	 * Returns an instance of JSONO specified by the keyPath.
	 *
	 * @param keyPath  key path denoting the nested key name.
	 * @param objIfNotSpecified object to be returned if not specifed initially
	 *                          in jsonObj.
	 * @return JSONO when keyPath valid else objIfNotSpecified.
	 */
	public IJSONO getJSONO(String keyPath, IJSONO objIfNotSpecified) {
		Object obj = getObjectHelper(keyPath);
		// The result is a view over this object's data, not a copy. A missing path or a non-object
		// value returns the fallback.
		return obj instanceof IJSONO ? (IJSONO) obj : objIfNotSpecified;
	}

	/**
	 * Returns an instance of JSONA specified by the keyPath.
	 *
	 * @param keyPath key path denoting the nested key array name.
	 * @return JSONA when keyPath valid else an empty JSONA.
	 */
	public IJSONA getJSONA(String keyPath) {
		return getJSONA(keyPath, new JSONA());
	}

	/**
	 * Returns an instance of JSONA specified by the keyPath.
	 *
	 * @param keyPath key path denoting the nested key array name.
	 * @param objIfNotExist Object to be returned if it does not exist in jsonObj.
	 * @return JSONA when keyPath valid else objIfNotExist.
	 */
	public IJSONA getJSONA(String keyPath, IJSONA objIfNotExist) {
		Object obj = getObjectHelper(keyPath);
		return obj instanceof IJSONA ? (IJSONA) obj : objIfNotExist;
	}

	/**
	 * Gets the attribute value for the given keyPath as a java Object.
	 *
	 * @param keyPath key path denoting the nested key.
	 * @param <T> Data type of return value
	 * @return json attribute value when keyPath is valid.
	 *
	 */
	public <T> T get(String keyPath) {
		return get(keyPath, null);
	}

	/**
	 * Gets the attribute value for the given keyPath as a java Object
	 *
	 * @param keyPath key path denoting the nested key.
	 * @param defObj default value to be returned if it does not exist initially
	 * @param <T> Data type of return value
	 * @return json attribute value when keyPath is valid.
	 *
	 */
	@SuppressWarnings("unchecked")
	public <T> T get(String keyPath, T defObj) {
		// Only a missing path falls back to defObj. A value of another type is returned as is, and
		// the unchecked cast fails only where the caller assigns it.
		Object value = getObjectHelper(keyPath);
		if (null == value) {
			value = defObj;
		}
		return (T) value;
	}

	/**
	 * Returns a map representation.
	 *
	 * @param <K> Type of Key in Map to be returned
	 * @param <V> Type of Value in Map to be returned
	 * @return values as map
	 */
	@SuppressWarnings("unchecked")
	public <K,V> Map<K, V> getAsMap() {
		return (Map<K, V>) obj.toMap();
	}

	/**
	 * Returns values as map when keyPath denotes a JSONO else returns def.
	 *
	 * @param keyPath Key Path
	 * @param def defined value if keyPath not found
	 * @param <K> Type of Key in Map to be returned
	 * @param <V> Type of Value in Map to be returned
	 * @return values as map
	 */
	@SuppressWarnings("unchecked")
	public <K,V> Map<K, V> getMap(String keyPath, Map<K,V> def) {
		Object value = getObjectHelper(keyPath);
		// Only an object value is converted. An array or a primitive at keyPath yields def.
		return (value instanceof JSONO) ? (Map<K, V>) ((JSONO) value).obj.toMap() : def;
	}

	/**
	 * Returns int type of attribute specified by keyPath.
	 *
	 * @param keyPath		key path.
	 * @param def	default integer returned when keyPath is either invalid or
	 *						does not have Int type specified.
	 *
	 * @return int type value when path and data type valid else def.
	 */
	public int getInt(String keyPath, int def) {
		Object value = getObjectHelper(keyPath);
		// Strict type match. A Long value (a number too large for int) or the String "5" returns
		// def.
		return (value instanceof Integer) ? (Integer) value : def;
	}

	/**
	 * Returns long type of attribute specified by keyPath.
	 *
	 * @param keyPath		key path.
	 * @param def	default long returned when keyPath is either invalid or
	 *						does not have long type specified.
	 *
	 * @return long type value when path and data type valid else def.
	 */
	public long getLong(String keyPath, long def) {
		Object value = getObjectHelper(keyPath);
		// Only a stored Long matches. A small number held as Integer returns def.
		return (value instanceof Long) ? (Long) value : def;
	}

	/**
	 * Returns float type of attribute specified by keyPath.
	 *
	 * @param keyPath key path.
	 * @param def default returned when keyPath is either invalid or does not have
	 *			  float type specified.
	 * @return float type value when path and data type valid else def.
	 */
	public float getFloat(String keyPath, float def) {
		float retVal = def;
		Object value = getObjectHelper(keyPath);
		// Double and BigDecimal values are narrowed to float, so precision beyond float is lost.
		// An Integer value returns def.
		if (value instanceof Float) {
			retVal = (Float) value;
		} else if (value instanceof Double) {
			retVal = ((Double) value).floatValue();
		} else if (value instanceof BigDecimal) {
			retVal = ((BigDecimal) value).floatValue();
		}
		return retVal;
	}

	/**
	 * Returns double type of attribute specified by keyPath.
	 *
	 * @param keyPath key path.
	 * @param def default returned when keyPath is either invalid or does not have
	 *			  double type specified.
	 * @return double type value when path and data type valid else def.
	 */
	public double getDouble(String keyPath, double def) {
		double retVal = def;
		Object value = getObjectHelper(keyPath);
		if (value instanceof Double) {
			retVal = (Double) value;
		} else if (value instanceof BigDecimal) {
			retVal = ((BigDecimal) value).doubleValue();
		}
		return retVal;
	}

	/**
	 * Returns Boolean type of attribute specified by keyPath.
	 *
	 * @param keyPath key path.
	 * @param def default returned when keyPath is either invalid or does not have
	 *			  boolean type specified.
	 * @return Boolean type value when path and data type valid else def.
	 */
	public boolean getBoolean(String keyPath, boolean def) {
		Object value = getObjectHelper(keyPath);
		return (value instanceof Boolean) ? (Boolean) value : def;
	}

	/**
	 * Returns Boolean type of attribute specified by keyPath.
	 *
	 * @param keyPath key path.
	 * @param def default returned when keyPath is either invalid or does not have
	 *			  boolean type specified.
	 * @return Boolean type value when path and data type valid else def.
	 */
	public boolean getEqvBoolean(String keyPath, boolean def) {
		// Lenient form of getBoolean. "TRUE" and "true" give true and any other string gives
		// false. An Integer gives true unless it is 0. Any other type, including Long, returns
		// def.
		boolean retVal = def;
		Object value = getObjectHelper(keyPath);
		if (value instanceof Boolean) {
			retVal = (Boolean) value;
		} else if (value instanceof String) {
			retVal = ((String) value).equalsIgnoreCase("true");
		} else if (value instanceof Integer) {
			retVal = 0 != (int) value;
		}
		return retVal;
	}

	
	/**
	 * Returns string type of attribute specified by keyPath.
	 *
	 * @param keyPath key path.
	 * @param def default returned when keyPath is either invalid or does not have
	 *			  String type specified.
	 * @return String type value when path and data type valid else def.
	 */
	public String getString(String keyPath, String def) {
		Object value = getObjectHelper(keyPath);
		return (value instanceof String) ? (String) value : def;
	}

	/**
	 * Returns names of the keys in it.
	 *
	 * @return IJSONA containing key names.
	 */
	public IJSONA getNames() {
		return new JSONA(obj.names());
	}

	/**
	* Get set of names.
	*
	* @return names as set, null if no names are there.
	*/
	public Set<String> getNamesAsSet() {
		// Returns null rather than an empty set when the object has no keys.
		return obj.toMap().isEmpty() ? null : obj.toMap().keySet();
	}

	/**
	 * Put element represented in value for given keyPath. If any intermediate key
	 * in the key path does not exist then it will result in failure case.
	 *
	 * @param keyPath key pathname whose value is to be put.
	 * @param value Put value represented in JSONO format.
	 *
	 * @param <T> generics object to be put.
	 *
	 * @return object value being put else returns null.
	 */
	public <T> T put(String keyPath, T value) {
		// Returns value when it was stored and null when it was not: the type is not accepted, the
		// parent is missing, or Helper.putHelper reports failure.
		T retVal = value;
		// Check if object passed is JSONarray compliant type.
		if (Helper.isJsonOACompliant(retVal)) {
			// Now put the object at last key through parent key.
			Object parentObj = this;
			keyPath = Helper.processKeyPath(keyPath);
			String putKey;
			// For "/a/b/c" the split gives "", "a", "b", "c": putKey is "c" and the parent path is
			// "/a/b". For "/a" the split has length 2, so the parent is this object.
			String[] keyParts = keyPath.split("/");
			putKey = keyParts[keyParts.length - 1];
			// When more than 1 element then main object is other than this.
			if (keyParts.length > 2) {
				String parentKey = keyPath.substring(0, keyPath.lastIndexOf("/"));
				// The parent comes back as a view sharing this object's data, so a put into it
				// changes this object.
				parentObj = get(parentKey);
			}
			if (null != parentObj) {
				if (!Helper.putHelper(keyPath, parentObj, putKey, value)) {
					retVal = null;
				}
			} else {
				retVal = null;
				LOG.error(CONST.INTERMEDIATE_OBJECT_DO_NOT_EXIST);
			}
		} else {
			retVal = null;
		}
		return retVal;
	}

	/**
	 * Merge from mergeFrom to this. Both this and mergeFrom needs to be of type
	 * JSONO. THis method puts or overwrites the object.
	 *
	 * @param mergeFrom source json object to merge from.
	 *
	 * @return this.
	 *
	 */
	public JSONO merge(IJSONO mergeFrom) {
		// Overwrites keys already in this object. mergeFrom must be a JSONO, or the cast fails.
		Helper.merge(obj, ((JSONO) mergeFrom).obj);
		return this;
	}

	/**
	 * Checks if this object is subset of other. This method is strict about the data
	 * types. For a positive match, both needs to be having same data types.
	 * All the attributes contained in this needs to match exactly in other to
	 * match this. # of attributes does not need to be matched between two objects.
	 *
	 * @param other other json object.
	 *
	 * @return true if this object is a subset of other else false.
	 *
	 */
	public boolean subsetOf(IJSONO other) {
		return compare(other, false, ROOT_KEY);
	}

	/**
	 * checks if this is equal to NULL object created using a static instance.
	 * 
	 * @return true or false
	 */
	public boolean isNull() {
		// True when obj is Java null (for example after a failed file load) or is JSONObject.NULL.
		return NULL.equals(obj);
	}

	/**
	 * checks if this is equal to NULL object created using a static instance.
	 * 
	 * @param keyPath to be checked
	 * @return true or false
	 */
	public boolean isNull(String keyPath) {
		// True both for an explicit JSON null and for a path that does not exist, because optQuery
		// returns null when nothing is found.
		return NULL.equals(obj.optQuery(Helper.processKeyPath(keyPath)));
	}

	/**
	 * checks for emptiness.
	 * 
	 * @return boolean value
	 */
	public boolean isEmpty() {
		return obj.isEmpty();
	}

	/**
	 * checks for emptiness.
	 * 
	 * @param keyPath to be checked for
	 * @return boolean value
	 */
	public boolean isEmpty(String keyPath) {
		// A missing path or a primitive value gives false, not true, and is logged.
		boolean retVal = false;
		keyPath = Helper.processKeyPath(keyPath);
		Object thisObj = get(keyPath);
		if (null != thisObj) {
			if (thisObj instanceof JSONO) {
				retVal = ((JSONO)thisObj).obj.isEmpty();
			} else if (thisObj instanceof JSONA) {
				retVal = ((JSONA)thisObj).isEmpty();
			} else {
				LOG.error(CONST.OBJECT_IS_NEITHER_JSONO_NOR_JSONA);
			}
		} else {
			LOG.error(CONST.INTERMEDIATE_OBJECT_DO_NOT_EXIST);
		}
		return retVal;
	}

	/**
	 * Returns an iterator of the <code>String</code> keys.
	 *
	 * @return An iterator of the <code>String</code> keys.
	 */
	public Iterator<String> getKeys() {
		return obj.keys();
	}

	/**
	 * Removes an attribute which is represented by key.
	 *
	 * @param keyPath key path in string format. Example: /todo/a/b/c
	 *
	 * @param <T> return generic data. Data type is object
	 *
	 * @return Removed object.
	 *
	 */
	@SuppressWarnings("unchecked")
	public <T> T remove(String keyPath) {
		Object retVal = null;

		// Now remove the object at last key through parent key.
		Object parentObj = this;
		keyPath = Helper.processKeyPath(keyPath);
		String removeKey;
		// Same path split as in put: "/a/b" removes "b" from the object at "/a", and a
		// single-segment path removes from this object.
		String[] keyParts = keyPath.split("/");
		removeKey = keyParts[keyParts.length - 1];
		// When more than 1 element then main object is other than this.
		if (keyParts.length > 2) {
			String parentKey = keyPath.substring(0, keyPath.lastIndexOf("/"));
			parentObj = get(parentKey);
		}
		if (null != parentObj) {
			if (parentObj instanceof JSONO) {
				retVal = ((JSONO) parentObj).obj.remove(Util.unEscapeKeyPath(removeKey));
			} else if (parentObj instanceof JSONA) {
				try {
					// Inside an array the last segment must be a numeric index. For example,
					// "/list/2" removes element 2.
					retVal = ((JSONA) parentObj).remove(Integer.parseInt(removeKey));
				} catch (Exception e) {
					LOG.error(CONST.ERROR_CONVERTING_STRING_KEY_TO_INT_INDEX, e);
					retVal = null;
				}
			} else {
				LOG.error(CONST.OBJECT_IS_NEITHER_JSONO_NOR_JSONA);
				retVal = null;
			}
			// Change type if required
			if (retVal instanceof JSONObject) {
				retVal = new JSONO((JSONObject) retVal);
			} else if (retVal instanceof JSONArray) {
				retVal = new JSONA((JSONArray) retVal);
			}
		} else {
			LOG.error(CONST.INTERMEDIATE_OBJECT_DO_NOT_EXIST);
		}

		return (T) retVal;
	}

	/**
	 * Moves an attribute which is represented by fromKey to toKey.
	 *
	 * @param fromKeyPath key path in string format. Example: /todo/a/b/c
	 * @param toKeyPath new location of the removed attribute.
	 *
	 * @param <T> generic data value returned.
	 *
	 *  @return element returned if previous key contains value else returns null
	 * 
	 */
	public <T> T move(String fromKeyPath, String toKeyPath) {
		// The value is read before removal, because the path no longer resolves afterwards. It is
		// returned even when the later put stores nothing, since put's result is ignored.
		T value = get(fromKeyPath);
		remove(fromKeyPath);
		put(toKeyPath, value);
		return value;
	}

	/**
	 * Get length of it.
	 *
	 * @return length of JSON object.
	 */
	public int length() {
		return obj.length();
	}

	/**
	 * Returns a value based on whether the key path is present.
	 * 
	 * @param keyPath Key to be searched for
	 * @return boolean value
	 * 
	 */
	public boolean hasKey(String keyPath){
		// True for a key whose value is JSON null, because optQuery then returns JSONObject.NULL
		// instead of null.
		return null != obj.optQuery(Helper.processKeyPath(keyPath));
	}

	/**
	 * Gets the set of keys in the JSON obj.
	 *
	 * @return keySet
	 */
	public Set<String> keySet() {
		return obj.keySet();
	}

	/**
	 * This method is used to validate the json contained in requestFilePath with the
	 * schema described in schemaFilePath.
	 *
	 * @param schemaFilePath Path to schema filename.
	 * @param requestFilePath Path to JSON object.
	 *
	 * @return list containing error message if any else empty list.
	 * 
	 */
	public List<String> validateJson(String schemaFilePath, String requestFilePath) {
		List<String> retVal = new ArrayList<>();
		try (FileReader requestReader = new FileReader(requestFilePath, StandardCharsets.UTF_8)) {
			JSONObject requestJson = new JSONObject(
				new JSONTokener(requestReader)
			);
			// An empty list is returned both when the file passes validation and when it cannot be
			// read. In the read case the only sign is the logged error.
			retVal = Helper.validate(schemaFilePath, requestJson);
		} catch (IOException ex) {
			LOG.error("Encountered error in validateJson, schema: {}, jsonfile: {} ",
				schemaFilePath, requestFilePath, ex);
		}
		return retVal;
	}

	/**
	 * This method is used to validate the json contained in JSONO object with the
	 * schema read from schemaStream.
	 *
	 * @param schemaStream Schema intputstream.
	 *
	 * @return list of error messages when schema validation fails.
	 */
	public List<String> validateJson(InputStream schemaStream) {
		// Validates this object's own content. Only ValidationException is caught, so a malformed
		// schema stream propagates its exception. The empty list returned on success is immutable.
		List<String> retVal = Collections.emptyList();
		try {
			JSONObject schemaJson = new JSONObject(new JSONTokener(schemaStream));
			SchemaLoader loader = SchemaLoader.builder()
				.schemaJson(schemaJson)
				.build();
			Schema schema = loader.load().build();
			schema.validate(obj);
		} catch (ValidationException ex) {
			retVal = ex.getAllMessages();
		}
		return retVal;
	}

	/**
	 * Merge the filename by using a JSONO file
	 * name.
	 *
	 * @param filename Filename to merge with.
	 *
	 * @return this object.
	 *
	 */
	public IJSONO merge(String filename) {
		// A missing file does not throw here; the new JSONO is left with a null obj.
		IJSONO mergeFrom = new JSONO(new File(filename));
		merge(mergeFrom);
		return this;

	}

	/**
	 * Merge the jsonStream by using a JSONO file.
	 *
	 * @param jsonStream Input stream to merge with.
	 *
	 * @return this object.
	 *
	 */
	public IJSONO merge(InputStream jsonStream) {
		IJSONO mergeFrom = new JSONO(jsonStream);
		merge(mergeFrom);
		return this;

	}

	/**
	 * Converts to string format with indent size specified represent in it.
	 *
	 * @param indent indentation size.
	 *
	 * @return json in String format.
	 */
	public String toString(int indent) {
		return obj.toString(indent);
	}

	/**
	 * Invokes a callback for each key/value pair and passes key and value pair
	 * to the callback function. Downcasting to respective data type is done
	 * internally in it. BiConsumer has accept method which take key and value
	 * as input arguments.
	 *
	 * @param action callback which has accept method.
	 * @param <T> downcasting type.
	 */
	public <T> void forEach(BiConsumer<String, T> action) {
		Objects.requireNonNull(action);
		obj.keys().forEachRemaining(k -> {
			// Each key is escaped before the path is built, so a key name that contains '/' is
			// looked up as one key. Values arrive wrapped, as from get.
			T v = get("/"+ Util.escapeKeyPath(k));
			action.accept(k, v);
		});
	}

	/**
	 * Get a copy of this.
	 *
	 * @return new copy of JSON object. It creates a copy of the jsono object.
	 */
	public IJSONO getACopy() {
		return new JSONO(this);
	}

	/**
	 * Purges all the empty JSONO recursively and returns IJSONO.
	 * @return purged IJSONO.
	 */
	public IJSONO purge() {
		purgeHelper(obj);
		return this;
	}
	
	boolean compare(IJSONOA otherObj, boolean chkEquals, String rootKey) {
		JSONO other = (JSONO) otherObj;
		// An equality check needs identical key sets. A subset check needs every key of this
		// object to be present in other. An empty object passes here without any value comparison.
		boolean isEqual = chkEquals ? length() == other.length() && obj.keySet().equals(other.obj.keySet())
			: length() <= other.length() && other.obj.keySet().containsAll(obj.keySet());

		if(!isEqual) {
			LOG.error("Compare failed key count or key mismatch, \nExp key set: {}, Act key set: {}", 
			obj.keySet(), other.obj.keySet());
		}

		if (isEqual && (0 != length())) {
			isEqual = compareHelper(other, chkEquals, rootKey);
		}

		return isEqual;
	}

	/**
	 * Internal JSONObject representation.
	 */
	JSONObject obj;

	private static void purgeHelper(JSONObject obj) {
		// Recursively purge nested objects, then drop those left empty
		for (Iterator<String> iterator = obj.keys(); iterator.hasNext();) {
			Object value = obj.opt(iterator.next());
			if (value instanceof JSONObject) {
				purgeHelper((JSONObject) value);
				if (((JSONObject) value).isEmpty()) {
					// Removal goes through the iterator so the key set can change while it is
					// being walked.
					iterator.remove();
				}
			}
		}
	}

	/**
	 * Compares the differences between this object with the other object specified
	 * by otherObj. chkEquals indicates if the comparision to be done to check
	 * equality or containership. When chkEquals set it will check equality with
	 * otherobj otherwise containership.
	 *
	 * @param otherObj other Object which to be compared.
	 * @param chkEquals If set then it will do equality check else it will
	 *                containership check where otherObj contains this object.
	 * @param rootKey   key path.
	 *
	 * @return true if the value of each key matches.
	 */
	private boolean compareHelper(IJSONO otherObj, boolean chkEquals, String rootKey) {
		// isEqual starts false, so a true result needs at least one key whose values were compared
		// and matched.
		boolean isEqual = false;
		for (String keyName : obj.keySet()) {
			// Check if they have same keys
			Object valueThis = get(Util.escapeKeyPath(keyName), null);
			Object valueOther = otherObj.get(Util.escapeKeyPath(keyName), null);
			if (null == valueOther) {
				// Skip missing key if containership check
				if (!chkEquals)
					continue;
				else {
					LOG.error("Key: {} Not Found", keyName);
					break;
				}
			} else {
				// The key is added to rootKey so that Helper.compareValues receives the full path
				// of the value it compares.
				isEqual = Helper.compareValues(valueThis, valueOther, chkEquals, rootKey + "/" + keyName);
				if (!isEqual)
					break;
			}
		}
		return isEqual;
	}

	/**
	 * Get object type specified by keyPath.
	 *
	 * @param keyPath	key path denoting the nested key.
	 *
	 * @return return value of key when keyPath and data type is valid else null.
	 *
	 */
	private Object getObjectHelper(String keyPath) {
		// JSONObject and JSONArray results are wrapped around the same underlying data.
		// Primitives, JSONObject.NULL and null are returned unchanged.
		Object retObj = obj.optQuery(Helper.processKeyPath(keyPath));
		if (retObj instanceof JSONObject) {
			retObj = new JSONO((JSONObject) retObj);
		} else if (retObj instanceof JSONArray) {
			retObj = new JSONA((JSONArray) retObj);
		} else if (!Helper.isJsonPrimitive(retObj)){
			LOG.error("Unexpected object being returned");
		}
		return retObj;
	}

	private void jsonHelper(Scanner scan) {
		// Lines are trimmed and joined with no separator. Only lines that start with // after
		// trimming are dropped; a // later in a line is kept. A string value that spans lines
		// therefore loses its line breaks and any edge whitespace. Input with no JSON lines leaves
		// an empty string, which JSONObject rejects.
		var sb = new StringBuilder(4096);
		while (scan.hasNextLine()) {
			String line = scan.nextLine().trim();
			// Skip comment line
			if (!line.startsWith("//")) {
				sb.append(line);
			}
		}
		obj = new JSONObject(sb.toString());

	}

	/**
	 * Null class represents a null object which can be used to compare NULL types.
	 */
	private static final class Null {

		/**
		 * Compare the object against the passed one to see if they are equal when 
		 * both of them are null.
		 * 
		 * @param obj object to be compared with
		 * @return true or false
		 */
		@Override
		public boolean equals(Object obj) {
			// Equal to Java null, to itself, and to JSONObject.NULL, so either kind of null counts
			// as NULL.
			return (obj == null || obj == this || JSONObject.NULL.equals(obj));
		}

		/**
		 * Get a hash code for an instance of this object.
		 * 
		 * @see java.lang.Object#hashCode()
		 */
		@Override
		public int hashCode() {
			// A constant hash keeps hashCode consistent with equals for the single instance.
			return 0;
		}

		/**
		 * Get a string representation of the instance of this object.
		 * @return Hard coded string "null"
		 */
		@Override
		public String toString() {
			return "null";
		}

		/**
		 * Clone an instance of this object by just returning the same object.
		 * Implementation class which calls this should do a typecasting from object
		 * to relevant class
		 * This has a protected disposition so that users of the class do not have it
		 * by default.
		 * 
		 * @return itself
		 */
		@Override
		protected final Object clone() {
			// Returns the same instance so that NULL stays the only Null object.
			return this;
		}
	}
}
