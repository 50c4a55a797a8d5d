package com.bh.commonbaseutils;

import com.bh.icommonbaseutils.IJSONA;
import com.bh.icommonbaseutils.IJSONO;
import com.bh.icommonbaseutils.IJSONOA;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStream;
import java.math.BigDecimal;
import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;
import java.util.function.BiConsumer;
import java.util.function.Consumer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * JSONA implements the JSONA interface and uses org.json library as the underlying JSONA
 * implementation.
 */
public class JSONA extends JSONOA implements IJSONA
{

	/**
	 * LOG for logging all exceptions.
	 */
	private static final Logger LOG = LoggerFactory.getLogger(JSONA.class);

	/**
	 * The underlying JSONArray implementation.
	 */
	JSONArray obj;

	/**
	 * Default Constructor.
	 * 
	 */
	public JSONA() {
		super();
		this.obj = new JSONArray();
	}

	/**
	 * Copy Constructor.
	 * 
	 * @param jsona From JSONA.
	 */
	public JSONA(final JSONA jsona) {
		super();
		// A fresh JSONArray keeps this copy from holding the source's top-level array. What is
		// carried over is whatever Helper.merge adds from the source.
		this.obj = new JSONArray();
		Helper.merge(this.obj, jsona.obj);
	}

	/**
	 * Wraps the given JSONArray without copying it.
	 * 
	 * @param jsonArray A json array.
	 */
	public JSONA(final JSONArray jsonArray) {
		super();
		// The given JSONArray becomes this instance's storage, so changes made through either one
		// are visible through the other.
		this.obj = jsonArray;
	}

	/**
	 * Creates a JSONA object from provided list input.
	 * 
	 * <br><br>
	 * Important: The object in the List should follow JSON compliance. It should be primitive or
	 * Java Wrapper class or JSON related. <br>
	 * Allowed input types: Boolean, Byte, Short, Integer, Long, Float, Double, BigInteger,
	 * BigDecimal, String, IJSONO, IJSONA, Null.
	 * <br><br>
	 * 
	 * @param <T> Type, expect Object type.
	 * @param elements A list.
	 */
	@SuppressWarnings("unchecked")
	public <T> JSONA(final List<T> elements) {
		super();
		this.obj = new JSONArray();

		// Compliance is judged on the first element alone. A rejected first element leaves the
		// whole result empty, and later elements are never checked.
		if (null != elements && !elements.isEmpty() && Helper.isJsonOACompliant(elements.get(0))) {
			for (Object e : elements) {
				// JSONO and JSONA are replaced by the org.json values they hold, so the array
				// stores only types org.json can serialize. Other implementations of IJSONO or
				// IJSONA are stored as they are.
				e = (e instanceof JSONO) ? ((JSONO) e).obj
						: ((e instanceof JSONA) ? ((JSONA) e).obj : e);
				this.obj.put(e);
			}
		} else {
			// A null or empty list also lands here and logs the same error, although the resulting
			// empty array is the expected outcome for empty input.
			LOG.error("The input array provided is not JSON compliant, hence array is empty");
		}
	}

	/**
	 * Create a JSONA object from provided array input.
	 * <br><br>
	 * Important: The object in the array should follow JSON compliance. It should be primitive,
	 * Java Wrapper class or JSON related. <br>
	 * Allowed input types: Boolean, Byte, Short, Integer, Long, Float, Double, BigInteger,
	 * BigDecimal, String, IJSONO, IJSONA, Null.
	 * <br><br>
	 * 
	 * @param <T> Template type, expects an Object type.
	 * @param elements Input array.
	 */
	@SuppressWarnings("unchecked")
	public <T> JSONA(final T[] elements) {
		super();
		this.obj = new JSONArray();

		// As with the List constructor, only elements[0] decides whether anything is added.
		if (null != elements && elements.length > 0 && Helper.isJsonOACompliant(elements[0])) {
			for (Object e : elements) {
				// Wrappers are unwrapped to their org.json values before being stored.
				e = (e instanceof JSONO) ? ((JSONO) e).obj
						: ((e instanceof JSONA) ? ((JSONA) e).obj : e);
				this.obj.put(e);
			}
		} else {
			// A null or empty array is logged as an error here too.
			LOG.error("The input array provided is not JSON compliant, hence array is empty");
		}
	}

	/**
	 * Creates a JSONA object from provided integer or primitive array.
	 * 
	 * @param elements Input Integer array.
	 */
	public JSONA(final int[] elements) {
		super();
		this.obj = new JSONArray();
		// A null array throws NullPointerException from the loop. An empty one gives an empty
		// JSONA, and no compliance check or log happens for primitive arrays.
		for (int i : elements) {
			this.obj.put(i);
		}
	}

	/**
	 * Creates a JSONA object from provided long or primitive long array.
	 * 
	 * @param elements long array.
	 */
	public JSONA(final long[] elements) {
		super();
		this.obj = new JSONArray();
		for (long l : elements) {
			this.obj.put(l);
		}
	}

	/**
	 * Creates a JSONA object from provided float or primitive float array.
	 * 
	 * @param elements float array.
	 */
	public JSONA(final float[] elements) {
		super();
		this.obj = new JSONArray();
		for (float f : elements) {
			this.obj.put(f);
		}
	}

	/**
	 * Creates a JSONA object from provided double or primitive double array.
	 * 
	 * @param elements double array.
	 */
	public JSONA(final double[] elements) {
		super();
		this.obj = new JSONArray();
		for (double d : elements) {
			this.obj.put(d);
		}
	}

	/**
	 * Creates a JSONA object from provided boolean or primitive boolean array.
	 * 
	 * @param elements boolean array.
	 */
	public JSONA(final boolean[] elements) {
		super();
		this.obj = new JSONArray();
		for (boolean b : elements) {
			this.obj.put(b);
		}
	}

	/**
	 * Creates a JSONA object from provided BigInteger Array.
	 * 
	 * @param elements BigInteger array.
	 */
	public JSONA(final BigInteger[] elements) {
		super();
		this.obj = new JSONArray();
		for (BigInteger bi : elements) {
			this.obj.put(bi);
		}
	}

	/** 
	 * Creates a JSONA object from provided BigDecimal Array.
	 * 
	 * @param elements BigDecimal array.
	 */
	public JSONA(final BigDecimal[] elements) {
		super();
		this.obj = new JSONArray();
		for (BigDecimal bd : elements) {
			this.obj.put(bd);
		}
	}

	/** 
	 * Creates a JSONA object from provided String Array.
	 * 
	 * @param elements String array.
	 */
	public JSONA(final String[] elements) {
		super();
		this.obj = new JSONArray();
		// Java picks this overload over the generic T[] constructor for a String[], so String
		// arrays skip the first-element compliance check.
		for (String value : elements) {
			this.obj.put(value);
		}
	}

	/** 
	 * Creates a JSONA object from provided IJSONO Array.
	 * 
	 * @param elements IJSONO array.
	 */
	public JSONA(final IJSONO[] elements) {
		super();
		this.obj = new JSONArray();
		for (IJSONO ijsono : elements) {
			// Every element must be a JSONO. Another IJSONO implementation fails with
			// ClassCastException, and a null element fails with NullPointerException when obj is
			// read.
			this.obj.put(((JSONO) ijsono).obj);
		}
	}

	/** 
	 * Creates a JSONA object from provided IJSONA Array.
	 * 
	 * @param elements IJSONA array.
	 */
	public JSONA(final IJSONA[] elements) {
		super();
		this.obj = new JSONArray();
		for (IJSONA ijsona : elements) {
			// Every element must be a JSONA, for the same reason as the IJSONO constructor: the
			// cast and the obj field access require it.
			this.obj.put(((JSONA) ijsona).obj);
		}
	}

	/**
	 * Creates a JSONA from provided JSON string.
	 * 
	 * @param jsonString JSON String.
	 */
	public JSONA(final String jsonString) {
		super();
		// Text that is not a JSON array fails with org.json's unchecked JSONException, which is
		// not caught here.
		this.obj = new JSONArray(jsonString);
	}

	/**
	 * This Creates a JSONA from InputStream.
	 * 
	 * @param stream Input stream.
	 */
	public JSONA(final InputStream stream) {
		super();
		// The stream is read but not closed here; the caller keeps ownership of it.
		this.obj = new JSONArray(new JSONTokener(stream));
	}

	/**
	 * This Creates a JSONA from file.
	 * 
	 * @param file Input file.
	 */
	public JSONA(final File file) {
		super();
		// The file is always decoded as UTF-8, whatever the platform default is.
		try (FileReader reader = new FileReader(file, StandardCharsets.UTF_8)) {
			this.obj = new JSONArray(new JSONTokener(reader));
		} catch (FileNotFoundException ex) {
			// A missing or unreadable file is logged and thrown as JSONException, as a parse error
			// is.
			LOG.error("File Not Found", ex);
			throw new JSONException(ex);
		} catch (IOException ex){
			LOG.error("Exception encountered", ex);
		}
	}

	
	/**
	 * Get the object at a particular index. If the object is a JSONObject type, then this method
	 * converts the JSONObject and JSONArray type to respective IJSONO and IJSONA type and return as
	 * Object type. If the object is a simple type, then it returns the actual object as Object
	 * type.
	 * If there is no object in the array at the specified index, then it returns null.
	 * Note:No type conversion will happen, hence caller's responsibility to cast the object to
	 * proper type.
	 * <br><br>
	 * 
	 * @param <T> Type, expect Object type.
	 * @param ndx Key value in the array.
	 * @return Object at the specified index if available, else null.
	 */
	@Override
	public <T> T get(final int ndx) {
		// A missing index yields null, but a stored JSON null yields the org.json null sentinel.
		return get(ndx, null);
	}

	/**
	 * Get the object at a particular index. If the object is a JSONObject type, then this method
	 * converts the JSONObject and JSONArray type to respective IJSONO and IJSONA type and return as
	 * Object type. If the object is a simple type, then it returns the actual object as Object
	 * type.
	 * If there is no object in the array at the specified index, then it returns default value.
	 * Note:No type conversion will happen, hence caller's responsibility to cast the object to
	 * proper type.
	 * <br><br>
	 * 
	 * @param <T> Type, expect Object type.
	 * @param ndx Key value in the array.
	 * @param defObj Default object, if no value found at index.
	 * @return Object at the specified index if available, else default object.
	 */
	@SuppressWarnings("unchecked")
	public <T> T get(final int ndx, T defObj) {
		// opt returns null only for an index outside the array. An explicit JSON null comes back
		// as the org.json null sentinel, not as defObj, so callers must check for both.
		Object retVal = this.obj.opt(ndx);
		if (retVal == null) {
			retVal = defObj;
		} else if (retVal instanceof JSONArray) {
			// The nested JSONArray is wrapped, not copied, so changes made through the returned
			// JSONA also change this array.
			retVal = new JSONA((JSONArray) retVal);
		} else if (retVal instanceof JSONObject) {
			retVal = new JSONO((JSONObject) retVal);
		}
		return (T) retVal;
	}

	/**
	 * Get the object at a particular index as JSONO type object.
	 * 
	 * If there is no object in the JSONA at the specified index or the found object is not of type
	 * JSONO then it returns a default JSONO object.
	 *<br><br>
	 * 
	 * @param ndx Index in the JSONA.
	 * @return Object at the specified index if available, else default object.
	 */
	public IJSONO getJSONO(final int ndx) {
		// A fresh default is created on each call, and it is returned without being stored, so
		// modifying it does not change this array.
		return getJSONO(ndx, new JSONO());
	}

	/**
	 * Get the object at a particular index as JSONO type object. If there is no object in the JSONA
	 * at the specified index or the found object is not of type JSONO then it returns
	 * default object.
	 * 
	 * <br><br>
	 * 
	 * @param ndx Key value in the JSONA.
	 * @param objo Default JSONO object.
	 * @return Object at the specified index if available, else default object.
	 */
	public IJSONO getJSONO(final int ndx, final IJSONO objo) {
		Object objt = get(ndx);
		// instanceof is false for null, so a missing index, a JSON null or any non-object value
		// yields objo.
		return (objt instanceof IJSONO) ? (IJSONO) objt : objo;
	}

	/** 
	 * Get the object at a particular index as JSONA type object.
	 *  
	 * If there is no object in the JSONA at the specified index or the found object is not of type
	 * JSONA then it returns a default JSONA object.
	 * <br><br>
	 * 
	 * @param ndx Index in the JSONA.
	 * @return Object at the specified index if available, else default object.
	 */
	public IJSONA getJSONA(final int ndx) {
		// The default JSONA is new on each call and is not added to this array.
		return getJSONA(ndx, new JSONA());
	}

	/**
	 * Get the object at a particular index as JSONA type object.
	 * 
	 * If there is no object in the JSONA at the specified index or the found object is not of type
	 * JSONA then it returns default object.
	 * <br><br>
	 * 
	 * @param ndx Key value in the JSONA.
	 * @param obja Default JSONA object.
	 * @return Object at the specified index if available, else default object.
	 */
	public IJSONA getJSONA(final int ndx, final IJSONA obja) {
		Object objt = get(ndx);
		// Same rule as getJSONO: anything other than a wrapped array, including a missing index,
		// yields obja.
		return (objt instanceof IJSONA) ? (IJSONA) objt : obja;
	}

	/**
	 * Extracts the integer value at a particular index from the array object.
	 * 
	 * If there is no object in the array at the specified index or the found object is not of type
	 * int or can't be cast to int then it returns a default value int of 0.
	 * <br><br>
	 * @param ndx Index of the array.
	 * @return An int value.
	 */
	public int getInt(final int ndx) {
		// Missing indices and values org.json cannot read as a number give 0.
		return obj.optInt(ndx, 0);
	}

	/**
	 * Extracts the integer value at a particular index from the array object.
	 * 
	 * If there is no object in the array at the specified index or the found object is not of type
	 * int or can't be cast to int then it returns an integer default value.
	 * <br><br>
	 * @param ndx Index of the array.
	 * @param def Default value.
	 * @return An int value.
	 */
	public int getInt(final int ndx, final int def) {
		return obj.optInt(ndx, def);
	}

	/**
	 * Extracts and return an array of integers from the array at the specified index.
	 * 
	 * There is no default provided here, so if the value at the index cannot be converted into an
	 * array then an empty int array is returned otherwise the converted array is returned.
	 * <br><br>
	 * @param ndx Array Index.
	 * @return An Array of int.
	 */
	public int[] getIntArray(final int ndx) {
		// optJSONArray returns null when the value at ndx is missing or is not an array, and that
		// null is what Helper receives.
		return Helper.toIntArray(obj.optJSONArray(ndx), 0, new int[0]);
	}

	/**
	 * Same as {@link #getIntArray(int)}, but reads all the elements of this array.
	 * 
	 * @return An Array of int.
	 */
	public int[] getAsIntArray() {
		// The whole of this array is converted, so a non-array lookup does not apply here.
		return Helper.toIntArray(obj, 0, new int[0]);
	}

	/**
	 * Extracts and return an array of integers from the array at the specified index.
	 * 
	 * If the value at the index cannot be converted into an array then an empty int array is
	 * returned otherwise the converted array is returned.
	 * <br><br>
	 * 
	 * @param ndx Array Index.
	 * @param def Default value.
	 * @return An Array of int.
	 */
	public int[] getIntArray(final int ndx, final int def) {
		return Helper.toIntArray(obj.optJSONArray(ndx), def, new int[0]);
	}

	/**
	 * Same as {@link #getIntArray(int, int)}, but reads all the elements of this array.
	 * 
	 * @param def Default value.
	 * @return An Array of int.
	 */
	public int[] getAsIntArray(final int def) {
		return Helper.toIntArray(obj, def, new int[0]);
	}

	/**
	 * Extracts and return an array of integers from the array at the specified index.
	 * 
	 * <br><br>
	 * 
	 * @param ndx Array Index.
	 * @param def Default value.
	 * @param dest An int array.
	 * @return An Array of int.
	 */
	public int[] getIntArray(final int ndx, final int def, final int[] dest) {
		return Helper.toIntArray(obj.optJSONArray(ndx), def, dest);
	}

	/**
	 * Same as {@link #getIntArray(int, int, int[])}, but reads all the elements of this array.
	 * 
	 * @param def Default value.
	 * @param dest An int array.
	 * @return An Array of int.
	 */
	public int[] getAsIntArray(final int def, final int[] dest) {
		return Helper.toIntArray(obj, def, dest);
	}

	/**
	 * Extracts the long value at the specified index. If not available at the specified index or it
	 * cannot be cast to long then it returns a zero.
	 * <br><br>
	 * 
	 * @param ndx Index value.
	 * @return The long value.
	 */
	public long getLong(final int ndx) {
		return obj.optLong(ndx, 0L);
	}

	/**
	 * Extracts the long value at the specified index. If not available at the specified index or it
	 * cannot be cast to long then it returns a provided default.
	 * 
	 * <br><br>
	 * 
	 * @param ndx Index value.
	 * @param def Default value.
	 * @return The long value.
	 */
	public long getLong(final int ndx, final long def) {
		return obj.optLong(ndx, def);
	}

	/**
	 * Gets an array of long value at the specified index.
	 * <br><br>
	 * @param ndx Index value.
	 * @return An array of longs.
	 */
	public long[] getLongArray(final int ndx) {
		return Helper.toLongArray(obj.optJSONArray(ndx), 0L, new long[0]);
	}

	/**
	 * Same as {@link #getLongArray(int)}, but reads all the elements of this array.
	 * <br><br>
	 * @return An array of longs.
	 */
	public long[] getAsLongArray() {
		return Helper.toLongArray(obj, 0L, new long[0]);
	}

	/**
	 * Gets an array of long value at the specified index.
	 * 
	 * <br><br>
	 * 
	 * @param ndx Index value.
	 * @param def Default value.
	 * @return An array of longs.
	 */
	public long[] getLongArray(final int ndx, final long def) {
		return Helper.toLongArray(obj.optJSONArray(ndx), def, new long[0]);
	}

	/**
	 * Same as {@link #getLongArray(int, long)}, but reads all the elements of this array.
	 * 
	 * <br><br>
	 * 
	 * @param def Default value.
	 * @return An array of longs.
	 */
	public long[] getAsLongArray(final long def) {
		return Helper.toLongArray(obj, def, new long[0]);
	}

	/**
	 * Extracts an array of long values at the specified index.
	 * 
	 * <br><br>
	 * 
	 * @param ndx Index value.
	 * @param def Default value.
	 * @param dest Destination array.
	 * @return An array of longs.
	 */
	public long[] getLongArray(final int ndx, final long def, final long[] dest) {
		return Helper.toLongArray(obj.optJSONArray(ndx), def, dest);
	}

	/**
	 * Same as {@link #getLongArray(int, long, long[])}, but reads all the elements of this array.
	 * 
	 * <br><br>
	 * 
	 * @param def Default value.
	 * @param dest Destination array.
	 * @return An array of longs.
	 */
	public long[] getAsLongArray(final long def, final long[] dest) {
		return Helper.toLongArray(obj, def, dest);
	}

	/**
	 * Gets a floatingpoint value at the specified index. If the index is invalid or the value cannot
	 * be cast into float then this method returns a zero(0).
	 * <br><br>
	 * @param ndx Index value.
	 * @return A floatingpoint value.
	 */
	public float getFloat(final int ndx) {
		return obj.optFloat(ndx, 0.0F);
	}

	/**
	 * Gets a floatingpoint value at the specified index. If the index is invalid or the value cannot
	 * be cast into float then this method returns a specified default value.
	 * 
	 * <br><br>
	 * 
	 * @param ndx Index value.
	 * @param def Default value.
	 * @return A floatingpoint value.
	 */
	public float getFloat(final int ndx, final float def) {
		return obj.optFloat(ndx, def);
	}

	/**
	 * Extracts an array of floatingpoint values at the specified index.
	 * <br><br>
	 * 
	 * @param ndx Index value.
	 * @return Array of Floats.
	 */
	public float[] getFloatArray(final int ndx) {
		return Helper.toFloatArray(obj.optJSONArray(ndx), 0.0F, new float[0]);
	}

	/**
	 * Same as {@link #getFloatArray(int)}, but retrieves all the elements of this array.
	 * 
	 * @return Array of Floats.
	 */
	public float[] getAsFloatArray() {
		return Helper.toFloatArray(obj, 0.0F, new float[0]);
	}

	/**
	 * Extracts an array of floatingpoint values at the specified index.
	 * 
	 * <br><br>
	 * 
	 * @param ndx Index value.
	 * @param def Default value.
	 * @return Array of Floats.
	 */
	public float[] getFloatArray(final int ndx, final float def) {
		return Helper.toFloatArray(obj.optJSONArray(ndx), def, new float[0]);
	}

	/**
	 * Same as {@link #getFloatArray(int, float)}, but gets all the elements of this array.
	 * 
	 * @param def Default value.
	 * @return Array of Floats.
	 */
	public float[] getAsFloatArray(final float def) {
		return Helper.toFloatArray(obj, def, new float[0]);
	}

	/**
	 * Extracts an array of floatingpoint values at the specified index.
	 * 
	 * <br><br>
	 * 
	 * @param ndx Index value.
	 * @param def Default value.
	 * @param dest Destination array.
	 * @return Array of Floats.
	 */
	public float[] getFloatArray(final int ndx, final float def, final float[] dest) {
		return Helper.toFloatArray(obj.optJSONArray(ndx), def, dest);
	}

	/**
	 * Same as {@link #getFloatArray(int, float, float[])}, but retrieves all the elements of this
	 * array.
	 * 
	 * @param def Default value.
	 * @param dest Destination array.
	 * @return Array of Floats.
	 */
	public float[] getAsFloatArray(final float def, final float[] dest) {
		return Helper.toFloatArray(obj, def, dest);
	}

	/**
	 * Extracts doubleprecision floatingpoint value at the specified index. If the value is not of
	 * type double or cannot be cast to double then it returns a double 0.0
	 * 
	 * <br><br>
	 * @param ndx Index value.
	 * @return Double floatingpoint value.
	 */
	public double getDouble(final int ndx) {
		return obj.optDouble(ndx, 0.0D);
	}

	/**
	 * Extracts doubleprecision floatingpoint value at the specified index. If the value is not of
	 * type double or cannot be cast to double then it returns a specified default value.
	 * 
	 * <br><br>
	 * 
	 * @param ndx Index value.
	 * @param def Default value.
	 * @return Double floatingpoint value.
	 */
	public double getDouble(final int ndx, final double def) {
		return obj.optDouble(ndx, def);
	}

	/**
	 * Extracts an array of doubleprecision floatingpoint value from the specified index.
	 * 
	 * <br><br>
	 * 
	 * @param ndx Index value.
	 * @return Array of double values.
	 */
	public double[] getDoubleArray(final int ndx) {
		return Helper.toDoubleArray(obj.optJSONArray(ndx), 0.0D, new double[0]);
	}

	/**
	 * Same as {@link #getDoubleArray(int)}, but retrieves all the elements of this array.
	 * 
	 * @return Array of double values.
	 */
	public double[] getAsDoubleArray() {
		return Helper.toDoubleArray(obj, 0.0D, new double[0]);
	}

	/**
	 * Extracts an array of doubleprecision floatingpoint value from the specified index.
	 * 
	 * <br><br>
	 * 
	 * @param ndx Index value.
	 * @param def Default value.
	 * @return Array of Double values.
	 */
	public double[] getDoubleArray(final int ndx, final double def) {
		return Helper.toDoubleArray(obj.optJSONArray(ndx), def, new double[0]);
	}

	/**
	 * Same as {@link #getDoubleArray(int, double)}, but retrieves all the elements of this array.
	 * 
	 * @param def Default value.
	 * @return Array of Double values.
	 */
	public double[] getAsDoubleArray(final double def) {
		return Helper.toDoubleArray(obj, def, new double[0]);
	}

	/**
	 * Extracts an array of doubleprecision floatingpoint value from the specified index.
	 * 
	 * <br><br>
	 * 
	 * @param ndx Index value.
	 * @param def Default value.
	 * @param dest Destination array.
	 * @return Array of Double values.
	 */
	public double[] getDoubleArray(final int ndx, final double def, final double[] dest) {
		return Helper.toDoubleArray(obj.optJSONArray(ndx), def, dest);
	}

	/**
	 * Same as {@link #getDoubleArray(int, double, double[])}, but retrieves all the elements of
	 * this array.
	 * 
	 * @param def Default value.
	 * @param dest Destination array.
	 * @return Array of Double values.
	 */
	public double[] getAsDoubleArray(final double def, final double[] dest) {
		return Helper.toDoubleArray(obj, def, dest);
	}

	/**
	 * Extracts a boolean value from the array object at the specified index. If the value is not a
	 * boolean type then returns a boolean false;
	 * 
	 * <br><br>
	 * 
	 * @param indx Index value.
	 * @return A boolean value.
	 */
	public boolean getBoolean(final int indx) {
		return obj.optBoolean(indx, false);
	}

	/**
	 * Extracts a boolean value from the array object at the specified index. If the value is not a
	 * boolean type then returns a specified boolean default value.
	 * 
	 * <br><br>
	 * 
	 * @param indx Index value.
	 * @param def Default value.
	 * @return A boolean value.
	 */
	public boolean getBoolean(final int indx, final boolean def) {
		return obj.optBoolean(indx, def);
	}

	/**
	 * Extracts an array of boolean values at the specified index.
	 * 
	 * <br><br>
	 * 
	 * @param indx Array index.
	 * @return A boolean array.
	 */
	public boolean[] getBooleanArray(final int indx) {
		return Helper.toBooleanArray(obj.optJSONArray(indx), false, new boolean[0]);
	}

	/**
	 * Same as {@link #getBooleanArray(int)}, but reads all the elements of this array.
	 * 
	 * @return A boolean array.
	 */
	public boolean[] getAsBooleanArray() {
		return Helper.toBooleanArray(obj, false, new boolean[0]);
	}

	/**
	 * Extracts an array of boolean values at the specified index.
	 * <br><br>
	 * @param indx Array index.
	 * @param def Default value.
	 * @return A boolean array.
	 */
	public boolean[] getBooleanArray(final int indx, final boolean def) {
		return Helper.toBooleanArray(obj.optJSONArray(indx), def, new boolean[0]);
	}

	/**
	 * Same as {@link #getBooleanArray(int, boolean)}, but reads all the elements of this array.
	 * 
	 * @param def Default value.
	 * @return A boolean array.
	 */
	public boolean[] getAsBooleanArray(final boolean def) {
		return Helper.toBooleanArray(obj, def, new boolean[0]);
	}

	/**
	 * Extracts an array of boolean values at the specified index.
	 * <br><br>
	 * @param indx Array index.
	 * @param def Default value.
	 * @param dest Destination array.
	 * @return A boolean array.
	 */
	public boolean[] getBooleanArray(final int indx, final boolean def, final boolean[] dest) {
		return Helper.toBooleanArray(obj.optJSONArray(indx), def, dest);
	}

	/**
	 * Same as {@link #getBooleanArray(int, boolean, boolean[])}, but reads all the elements of
	 * this array.
	 * 
	 * @param def Default value.
	 * @param dest Destination array.
	 * @return A boolean array.
	 */
	public boolean[] getAsBooleanArray(final boolean def, final boolean[] dest) {
		return Helper.toBooleanArray(obj, def, dest);
	}

	/**
	 * Extracts a boolean value from the specified index value. If the type of object at the
	 * specified index is not a boolean type then it tries to derive the equivalent boolean value:
	 * a String is true if it equals "true" ignoring case, an Integer is true if it is not 0.
	 * Otherwise the default value is returned.
	 * 
	 * @param indx Index value.
	 * @param def Default value.
	 * @return A boolean value.
	 */
	public boolean getEqvBoolean(final int indx, final boolean def) {
		boolean retVal = def;

		Object objt = get(indx);
		if (objt instanceof Boolean) {
			retVal = (Boolean) objt;
		} else if (objt instanceof String) {
			// Only the text "true", in any case, counts as true. "TRUE" gives true, but "yes" or
			// "1" give false rather than the default.
			retVal = "true".equalsIgnoreCase((String) objt);
		} else if (objt instanceof Integer) {
			// Only Integer is treated as a number here. Long, Double or BigDecimal values fall
			// through to def even when nonzero, as do JSON null and a missing index.
			retVal = ((Integer) objt) != 0;
		}

		return retVal;
	}

	/**
	 * Extracts a string value at the specified index If not found then returns null.
	 * 
	 * <br><br>
	 * 
	 * @param indx Index value.
	 * @return String value at the requested index.
	 */
	public String getString(final int indx) {
		// A value that is not a String comes back as its text, so 42 becomes "42". Only a missing
		// index or JSON null yields the default.
		return obj.optString(indx, null);
	}

	/**
	 * Extracts a string value at the specified index If not found then returns specified default
	 * value.
	 *
	 * <br><br>
	 * 
	 * @param indx Index value.
	 * @param def Default value.
	 * @return String value at the requested index.
	 */
	public String getString(final int indx, final String def) {
		return obj.optString(indx, def);
	}

	/**
	 * Gets an array of string values at the specified index.
	 * 
	 * <br><br>
	 * 
	 * @param indx Index value.
	 * @return An array of Strings.
	 */
	public String[] getStringArray(final int indx) {
		return Helper.toStringArray(obj.optJSONArray(indx), null, new String[0]);
	}

	/**
	 * Same as {@link #getStringArray(int)}, but reads all the elements of this array.
	 * 
	 * @return An array of string values.
	 */
	public String[] getAsStringArray() {
		return Helper.toStringArray(obj, null, new String[0]);
	}

	/**
	 * Gets an array of string values at the specified index.
	 * 
	 * <br><br>
	 * 
	 * @param indx Index value.
	 * @param def Default value.
	 * @return An array of Strings.
	 */
	public String[] getStringArray(final int indx, final String def) {
		return Helper.toStringArray(obj.optJSONArray(indx), def, new String[0]);
	}

	/**
	 * Same as {@link #getStringArray(int, String)}, but reads all the elements of this array.
	 * 
	 * @param def Default value.
	 * @return An array of string values.
	 */
	public String[] getAsStringArray(final String def) {
		return Helper.toStringArray(obj, def, new String[0]);
	}

	/**
	 * Gets an array of string values at the specified index.
	 * 
	 * <br><br>
	 * 
	 * @param indx Index value.
	 * @param def Default value.
	 * @param dest Destination array.
	 * @return An array of Strings.
	 */
	public String[] getStringArray(final int indx, final String def, final String[] dest) {
		return Helper.toStringArray(obj.optJSONArray(indx), def, dest);
	}
	
	/**
	 * Same as {@link #getStringArray(int, String, String[])}, but reads all the elements of this
	 * array.
	 * 
	 * @param def Default value.
	 * @param dest Destination array.
	 * @return An array of string values.
	 */
	public String[] getAsStringArray(final String def, final String[] dest) {
		return Helper.toStringArray(obj, def, dest);
	}

	/**
	 * Gets the BigInteger object from JSONA at the specified index.
	 * 
	 * <br><br>
	 * @param indx Index value.
	 * @return The BigInteger object at the specified index otherwise returns null.
	 */
	public BigInteger getBigInteger(final int indx) {
		return obj.optBigInteger(indx, null);
	}

	/**
	 * Gets the BigInteger object from JSONA at the specified index.
	 * 
	 * <br><br>
	 * 
	 * @param indx Index value.
	 * @param def Default value.
	 * @return The BigInteger object at the specified index otherwise returns specified default
	 *         value.
	 */
	public BigInteger getBigInteger(final int indx, final BigInteger def) {
		return obj.optBigInteger(indx, def);
	}

	/**
	 * Cast the value at the specified index to an array of BigIntegers.
	 * 
	 * 
	 * @param indx Index value.
	 * @return An array of BigIntegers.
	 */
	public BigInteger[] getBigIntegerArray(final int indx) {
		return Helper.toBigIntegerArray(obj.optJSONArray(indx), null, new BigInteger[0]);
	}

	/**
	 * Same as {@link #getBigIntegerArray(int)}, but reads all the elements of this array.
	 * 
	 * @return An array of BigIntegers.
	 */
	public BigInteger[] getAsBigIntegerArray() {
		return Helper.toBigIntegerArray(obj, null, new BigInteger[0]);
	}

	/**
	 * Cast the value at the specified index to an array of BigIntegers.
	 * 
	 * 
	 * @param indx Index value.
	 * @param def Default value.
	 * @return An array of BigIntegers.
	 */
	public BigInteger[] getBigIntegerArray(final int indx, final BigInteger def) {
		return Helper.toBigIntegerArray(obj.optJSONArray(indx), def, new BigInteger[0]);
	}

	/**
	 * Same as {@link #getBigIntegerArray(int, BigInteger)}, but reads all the elements of this
	 * array.
	 * 
	 * @param def Default value.
	 * @return An array of BigIntegers.
	 */
	public BigInteger[] getAsBigIntegerArray(final BigInteger def) {
		return Helper.toBigIntegerArray(obj, def, new BigInteger[0]);
	}

	/**
	 * Cast the value at the specified index to an array of BigIntegers.
	 * 
	 * 
	 * @param indx Index value.
	 * @param def Default value.
	 * @param dest Destination array.
	 * @return An array of BigIntegers.
	 */
	public BigInteger[] getBigIntegerArray(final int indx, final BigInteger def,
			final BigInteger[] dest) {
		return Helper.toBigIntegerArray(obj.optJSONArray(indx), def, dest);
	}

	/**
	 * Same as {@link #getBigIntegerArray(int, BigInteger, BigInteger[])}, but reads all the
	 * elements of this array.
	 * 
	 * @param def Default value.
	 * @param dest Destination array.
	 * @return An array of BigIntegers.
	 */
	public BigInteger[] getAsBigIntegerArray(final BigInteger def, final BigInteger[] dest) {
		return Helper.toBigIntegerArray(obj, def, dest);
	}

	/**
	 * Gets an BigDecimal object from JSONA at the specified index.
	 * 
	 * <br><br>
	 * 
	 * @param indx Index value.
	 * @return The BigDecimal object at the specified index otherwise returns null
	 */
	public BigDecimal getBigDecimal(final int indx) {
		return obj.optBigDecimal(indx, null);
	}

	/**
	 * Gets an BigDecimal object from JSONA at the specified index.
	 * 
	 * <br><br>
	 * 
	 * @param indx Index value.
	 * @param def Default value.
	 * @return The BigDecimal object at the specified index otherwise returns specified default
	 *         value.
	 */
	public BigDecimal getBigDecimal(final int indx, final BigDecimal def) {
		return obj.optBigDecimal(indx, def);
	}

	/**
	 * Cast the value at the specified index to an array of BigDecimals.
	 * 
	 * 
	 * @param indx Index value.
	 * @return An array of BigDecimals.
	 */
	public BigDecimal[] getBigDecimalArray(final int indx) {
		return Helper.toBigDecimalArray(obj.optJSONArray(indx), null, new BigDecimal[0]);
	}

	/**
	 * Same as {@link #getBigDecimalArray(int)}, but reads all the elements of this array.
	 * 
	 * @return An array of BigDecimals.
	 */
	public BigDecimal[] getAsBigDecimalArray() {
		return Helper.toBigDecimalArray(obj, null, new BigDecimal[0]);
	}

	/**
	 * Cast the value at the specified index to an array of BigDecimals.
	 * 
	 * 
	 * @param indx Index value.
	 * @param def Default value.
	 * @return An array of BigDecimals.
	 */
	public BigDecimal[] getBigDecimalArray(final int indx, final BigDecimal def) {
		return Helper.toBigDecimalArray(obj.optJSONArray(indx), def, new BigDecimal[0]);
	}

	/**
	 * Same as {@link #getBigDecimalArray(int, BigDecimal)}, but reads all the elements of this
	 * array.
	 * 
	 * @param def Default value.
	 * @return An array of BigDecimals.
	 */
	public BigDecimal[] getAsBigDecimalArray(final BigDecimal def) {
		return Helper.toBigDecimalArray(obj, def, new BigDecimal[0]);
	}

	/**
	 * Cast the value at the specified index to an array of BigDecimals.
	 * 
	 * 
	 * @param indx Index value.
	 * @param def Default value.
	 * @param dest Destination array.
	 * @return An array of BigDecimals.
	 */
	public BigDecimal[] getBigDecimalArray(final int indx, final BigDecimal def,
			final BigDecimal[] dest) {
		return Helper.toBigDecimalArray(obj.optJSONArray(indx), def, dest);
	}

	/**
	 * Same as {@link #getBigDecimalArray(int, BigDecimal, BigDecimal[])}, but reads all the
	 * elements of this array.
	 * 
	 * @param def Default value.
	 * @param dest Destination array.
	 * @return An array of BigDecimals.
	 */
	public BigDecimal[] getAsBigDecimalArray(final BigDecimal def, final BigDecimal[] dest) {
		return Helper.toBigDecimalArray(obj, def, dest);
	}

	/**
	 * Cast the value at the specified index to an array of Java basic types such as
	 * Integer,Short,Long,BigInteger,Float,Double,BigDecimal,String,Boolean,JSONArray and
	 * JSONObject etc .
	 * 
	 * 
	 * @param indx Index value.
	 * @return An array of Objects.
	 */
	public Object[] getArray(final int indx) {
		return Helper.toArray(obj.optJSONArray(indx), null, new Object[0]);
	}

	/**
	 * Same as {@link #getArray(int)}, but reads all the elements of this array.
	 * 
	 * @return An array of Objects.
	 */
	public Object[] getAsArray() {
		return Helper.toArray(obj, null, new Object[0]);
	}

	/**
	 * Cast the value at the specified index to an array of Java basic types such as
	 * Integer,Short,Long, BigInteger,Float,Double,BigDecimal,String,Boolean,JSONArray and
	 * JSONObject etc .
	 * 
	 * 
	 * @param indx Index value.
	 * @param def Default value.
	 * @return An array of Objects.
	 */
	public Object[] getArray(final int indx, final Object def) {
		return Helper.toArray(obj.optJSONArray(indx), def, new Object[0]);
	}

	/**
	 * Same as {@link #getArray(int, Object)}, but reads all the elements of this array.
	 * 
	 * @param def Default value.
	 * @return An array of Objects.
	 */
	public Object[] getAsArray(final Object def) {
		return Helper.toArray(obj, def, new Object[0]);
	}

	/**
	 * Cast the value at the specified index to an array of Java basic types such as
	 * Integer,Short,Long, BigInteger,Float,Double,BigDecimal,String,Boolean,JSONArray and
	 * JSONObject etc .
	 * 
	 * 
	 * @param indx Index value.
	 * @param def Default value.
	 * @param dest Destination array.
	 * @return An array of Objects.
	 */
	public Object[] getArray(final int indx, final Object def, final Object[] dest) {
		return Helper.toArray(obj.optJSONArray(indx), def, dest);
	}

	/**
	 * Same as {@link #getArray(int, Object, Object[])}, but reads all the elements of this array.
	 * 
	 * @param def Default value.
	 * @param dest Destination array.
	 * @return An array of Objects.
	 */
	public Object[] getAsArray(final Object def, final Object[] dest) {
		return Helper.toArray(obj, def, dest);
	}

	/**
	 * Cast the value at the specified index to an array of IJSONOs.
	 * 
	 * 
	 * @param indx Index value.
	 * @return An array of IJSONOs or an empty array.
	 */
	public IJSONO[] getJSONOArray(final int indx) {
		return Helper.toJSONOArray(obj.optJSONArray(indx), null, new IJSONO[0]);
	}

	/**
	 * Same as {@link #getJSONOArray(int)}, but reads all the elements of this array.
	 * 
	 * @return An array of IJSONOs or an empty array.
	 */
	public IJSONO[] getAsJSONOArray() {
		return Helper.toJSONOArray(obj, null, new IJSONO[0]);
	}

	/**
	 * Cast the value at the specified index to an array of IJSONOs.
	 * 
	 * 
	 * @param indx Index value.
	 * @param def Default value.
	 * @return An array of IJSONOs or an empty array.
	 */
	public IJSONO[] getJSONOArray(final int indx, final IJSONO def) {
		return Helper.toJSONOArray(obj.optJSONArray(indx), def, new IJSONO[0]);
	}

	/**
	 * Same as {@link #getJSONOArray(int, IJSONO)}, but reads all the elements of this array.
	 * 
	 * @param def Default value.
	 * @return An array of IJSONOs or an empty array.
	 */
	public IJSONO[] getAsJSONOArray(final IJSONO def) {
		return Helper.toJSONOArray(obj, def, new IJSONO[0]);
	}

	/**
	 * Cast the value at the specified index to an array of IJSONOs.
	 * 
	 * 
	 * @param indx Index value.
	 * @param def Default value.
	 * @param dest Destination array.
	 * @return An array of IJSONOs or an empty array.
	 */
	public IJSONO[] getJSONOArray(final int indx, final IJSONO def, final IJSONO[] dest) {
		return Helper.toJSONOArray(obj.optJSONArray(indx), def, dest);
	}

	/**
	 * Same as {@link #getJSONOArray(int, IJSONO, IJSONO[])}, but reads all the elements of this
	 * array.
	 * 
	 * @param def Default value.
	 * @param dest Destination array.
	 * @return An array of IJSONOs or an empty array.
	 */
	public IJSONO[] getAsJSONOArray(final IJSONO def, final IJSONO[] dest) {
		return Helper.toJSONOArray(obj, def, dest);
	}

	/**
	 * Cast the value at the specified index to an array of IJSONAs.
	 * 
	 * 
	 * @param indx Index value.
	 * @return An array of IJSONAs or an empty array.
	 */
	public IJSONA[] getJSONAArray(final int indx) {
		return Helper.toJSONAArray(obj.optJSONArray(indx), null, new IJSONA[0]);
	}

	/**
	 * Same as {@link #getJSONAArray(int)}, but reads all the elements of this array.
	 * 
	 * @return An array of IJSONAs or an empty array.
	 */
	public IJSONA[] getAsJSONAArray() {
		return Helper.toJSONAArray(obj, null, new IJSONA[0]);
	}

	/**
	 * Cast the value at the specified index to an array of IJSONAs.
	 * 
	 * 
	 * @param indx Index value.
	 * @param def Default value.
	 * @return An array of IJSONAs or an empty array.
	 */
	public IJSONA[] getJSONAArray(final int indx, final IJSONA def) {
		return Helper.toJSONAArray(obj.optJSONArray(indx), def, new IJSONA[0]);
	}

	/**
	 * Same as {@link #getJSONAArray(int, IJSONA)}, but reads all the elements of this array.
	 * 
	 * @param def Default value.
	 * @return An array of IJSONAs or an empty array.
	 */
	public IJSONA[] getAsJSONAArray(final IJSONA def) {
		return Helper.toJSONAArray(obj, def, new IJSONA[0]);
	}

	/**
	 * Cast the value at the specified index to an array of IJSONAs.
	 * 
	 * 
	 * @param indx Index value.
	 * @param def Default value.
	 * @param dest Destination array.
	 * @return An array of IJSONAs or an empty array.
	 */
	public IJSONA[] getJSONAArray(final int indx, final IJSONA def, final IJSONA[] dest) {
		return Helper.toJSONAArray(obj.optJSONArray(indx), def, dest);
	}

	/**
	 * Same as {@link #getJSONAArray(int, IJSONA, IJSONA[])}, but reads all the elements of this
	 * array.
	 * 
	 * @param def Default value.
	 * @param dest Destination array.
	 * @return An array of IJSONAs or an empty array.
	 */
	public IJSONA[] getAsJSONAArray(final IJSONA def, final IJSONA[] dest) {
		return Helper.toJSONAArray(obj, def, dest);
	}

	/**
	 * Retrieves a list of type T at a specified index. The result is a concise representation of a
	 * JSONArray at the specified index into a list.
	 * Each member of the array is of type as mentioned in below table based on the JSON type. The
	 * JSON null is represented by a Java null value.
	 * 
	 * JSON Type -> Retrieved Type(Java) <br>
	 * Boolean -> Boolean <br>
	 * Number -> Integer <br>
	 * Number-> Float <br>
	 * Number-> Long <br>
	 * Number -> Double <br>
	 * Number->BigInteger <br>
	 * Number->BigDecimal <br>
	 * String -> String <br>
	 * Null -> null <br>
	 * Object -> IJSONO object <br>
	 * Array -> IJSONA object <br>
	 * Others -> Object<br><br>
	 * 
	 * @param <T> resulting List Object type.
	 * @param ndx Index of an object of array type.
	 * @param def Default list value if the value at the index is not an array. This method will
	 *        only convert the array object (one level) to a list. Primitive object values will
	 *        be set as it is.
	 * @return Array at the specified index as a list.
	 */
	public <T> List<T> getList(final int ndx, final List<T> def) {
		// A missing index or a value that is not an array returns def itself, not a copy of it.
		return (obj.optJSONArray(ndx) != null) ? internalGetAsList(obj.optJSONArray(ndx)) : def;
	}

	/**
	 * Same as {@link #getList(int, List)}, but reads all the elements of this array.
	 * 
	 * @param <T> resulting List Object type.
	 * @return List of an array data.
	 */
	public <T> List<T> getAsList() {
		return internalGetAsList(obj);
	}

	/**
	 * Updates the Object at a particular index in the array.
	 * <br><br>
	 * @param <T> Type of the value (Expected Object type).
	 * @param indx Index of the array.
	 * @param value Object to be stored.
	 */
	public <T> void put(final int indx, final T value) {
		// org.json pads the array when the index is past the end. On a 2-element array, put(5, x)
		// gives length 6, with indices 2 to 4 holding nulls.
		this.obj.put(indx, Helper.getObj(value));
	}
		
	/**
	 * Appends an object into JSONA.
	 * <br><br>
	 * @param <T> Object type.
	 * @param value Value object to be appended.
	 */
	public <T> void append(final T value) {
		// Values go through the same Helper.getObj conversion as put(int, T), then are added at
		// the end.
		this.obj.put(Helper.getObj(value));
	}
	
	/**
	 * Merge JSONAs overwrites the destination keys.
	 *  
	 * @param mergeFrom From JSONA.
	 */
	public void merge(final IJSONA mergeFrom) {
		// mergeFrom must be a JSONA; any other IJSONA implementation fails with
		// ClassCastException.
		Helper.merge(this.obj, ((JSONA) mergeFrom).obj);
	}

	/**
	 * Merge JSONAs overwrites the destination keys.
	 *
	 * <br><br>
	 * 
	 * @param filename File name of the source JSON.
	 */
	public void merge(final String filename) {
		try (InputStream mergeInputStream = new FileInputStream(filename)) {
			merge(mergeInputStream);
		} catch (FileNotFoundException ex) {
			LOG.error("Could not locate file {}", filename, ex);
			// When the file cannot be opened, this array is left unchanged and only a log entry
			// records it.
		} catch (IOException ex) {
			LOG.error("Could not close file {}", filename, ex);
		}
	}

	/**
	 * Merge JSONAs overwrites the destination keys.
	 * 
	 * <br><br>
	 * 
	 * @param fis Merge input stream.
	 */
	public void merge(final InputStream fis) {
		// Parse errors from the stream propagate as JSONException before anything is merged.
		IJSONA mergeFrom = new JSONA(fis);
		merge(mergeFrom);
	}

	/**
	 * Performs the action on each value of the array together with its index.
	 * Each value is cast to the caller's <T> type.
	 * <br><br>
	 * 
	 * @param <T> Type of the value.
	 * @param action Action to be performed for the index and the value.
	 */
	public <T> void forEach(final BiConsumer<Integer, T> action) {
		Objects.requireNonNull(action);
		// The length is read again on every pass, so elements appended or removed by the action
		// change how many indices are visited.
		for (int i = 0; i < this.length(); i++) {
			// The cast to T is unchecked. A wrong T surfaces as ClassCastException inside the
			// action, where the value is used.
			action.accept(i, this.<T> get(i));
		}
	}
	
	/**
	 * Performs the action on each value of the array.
	 * Each value is cast to the caller's <T> type.
	 * <br><br>
	 * 
	 * @param <T> Type of the value.
	 * @param action Action to be performed for the value.
	 */
	public <T> void forEach(final Consumer<T> action) {
		Objects.requireNonNull(action);
		for (int i = 0; i < this.length(); i++) {
			// Elements are visited in index order, and the length is re-read each pass, the same
			// as in the indexed variant.
			action.accept(this.<T> get(i));
		}
	}

	/**
	 * Returns true if calling JSON array instance is a subset of the provided array instance,
	 * in size and values.
	 * 
	 * <br><br>
	 * 
	 * @param other Compare entity.
	 * @return True, if calling array is subset.
	 */
	public boolean subsetOf(final IJSONA other) {
		// Subset means this array is no longer than other and matches it index by index from 0,
		// with the extra tail of other ignored.
		return compare(other, false, ROOT_KEY);
	}

	/**
	 * Verifies whether the value at the specified index is null or not.
	 * 
	 * <br><br>
	 * 
	 * @param indx Index value.
	 * @return True is null else false.
	 */
	public boolean isNull(final int indx) {
		// This is also true for an index past the end. On a 3-element array, isNull(99) returns
		// true.
		return obj.isNull(indx);
	}

	/**
	 * @return True is JSON is empty.
	 */
	public boolean isEmpty() {
		return obj.isEmpty();
	}
	
	/**
	 * Removes the object at the specified index and returns its value.
	 * @param index Index of the value to remove.
	 * @return Object that was removed.
	 */
	public Object remove(final int index) {
		// Later elements shift down by one: removing index 0 from [a,b,c] leaves [b,c]. An index
		// outside the array returns null and changes nothing.
		return obj.remove(index);
	}
	
	/**
	 * @return Length.
	 */
	@Override
	public int length() {
		return obj.length();
	}
	
	/**
	 * Checks if the object already in the array (assumes the array consists of only primitives 
	 * or wrapper objects or string). For any other type of objects, no guarantee on the result.
	 * @param o Object to be compared.
	 * @return True if the object is contained in the array; False otherwise.
	 */
	public boolean contains(final Object o)
	{
		return Helper.contains(obj, o);
	}
	
	/**
	 * Returns a JSON string representation of this JSONA.
	 * @param indentCount Pretty print.
	 * @return String denoting JSON.
	 */
	@Override
	public String toString(final int indentCount) {
		// An indentCount of 0 prints compact JSON; larger values indent each nesting level by that
		// many spaces.
		return obj.toString(indentCount);
	}

	/**
	 * Creates a deep copy of this IJSONA.
	 * @return A deep copy of this IJSONA.
	 */
	public IJSONA getACopy() {
		// Going through the copy constructor means the copy never shares this instance's top-level
		// JSONArray.
		return new JSONA(this);
	}
	
	/**
	 * Compare method to compare two objects based on the equality flag.
	 *
	 * <br><br>
	 *
	 * @param otherObj Object for comparison.
	 * @param chkEquals True for equality test; false for subsetOf test.
	 * @param rootKey The root Key.
	 * @return True if object is equal to another object.
	 */
	@Override
	boolean compare(final IJSONOA otherObj, final boolean chkEquals, final String rootKey) {
		// Only IJSONA arguments are accepted here; passing an object type fails with
		// ClassCastException.
		IJSONA other = (IJSONA) otherObj;
		int thisSize = this.length();
		int otherSize = other.length();
		// Equality needs equal lengths, while subset only needs this array to be no longer than
		// the other. For sizes 2 and 3, equals is false but subsetOf is true.
		boolean isEqual = (chkEquals) ? (thisSize == otherSize) : (thisSize <= otherSize);

		if (!isEqual) {
			// The mismatch is logged, and the element walk below is then skipped because isEqual
			// is false.
			LOG.error(
					"Compare failed, length mismatch expected length {}, actual length {}, expected value {}, actual value {}",
					thisSize, otherSize, this, otherObj);
		}

		// An empty array skips the element walk, so the length check alone decides. An empty array
		// is a subset of any array and equal only to another empty one.
		if (isEqual && 0 != this.length()) {
			isEqual = compareHelper(other, chkEquals, rootKey);
		}

		return isEqual;
	}
	
	/**
	 * Internal JSONArray extractor for list data.
	 *
	 * <br><br>
	 *
	 * @param <T>      the type of the list.
	 * @param objArray A valid JSONArray otherwise this method may result in exceptions.
	 * @return the as list
	 */
	@SuppressWarnings("unchecked")
	private <T> List<T> internalGetAsList(final JSONArray objArray)
	{
		// The list is sized to the array length and keeps one entry per position, in order.
		List<T> results = new ArrayList<>(objArray.length());

		for (Object element: objArray) {
			// Both a Java null and an element equal to JSONO.NULL become null, so JSON nulls read
			// as plain Java nulls.
			if (element == null || JSONO.NULL.equals(element)) {
				results.add(null);
			} else if (element instanceof JSONArray) {
				// Only one level is converted. Nested arrays are wrapped without copying, so their
				// contents stay org.json values and edits through the wrapper reach this array.
				results.add((T) new JSONA((JSONArray) element));
			} else if (element instanceof JSONObject) {
				results.add((T) new JSONO((JSONObject) element));
			} else {
				results.add((T) element);
			}
		}

		return results;
	}
	
	/**
	 * Compare two JSONAs, they can be arrays of arrays and objects should be objects of JSONO.
	 *
	 * <br><br>
	 *
	 * @param otherObj Compare object.
	 * @param chkEquals true, if equals check.
	 * @param rootKey The root key.
	 * @return boolean True if match.
	 */
	private boolean compareHelper(final IJSONA otherObj, final boolean chkEquals, final String rootKey) {
		boolean isEqual = false;
		Object valueThis, valueOther;
		int thisSize = this.length();
		// Elements are matched by position, not by membership. Index 0 of this array is compared
		// only with index 0 of the other.
		for (int ndx = 0; ndx < thisSize; ndx++) {
			valueThis = this.get(ndx);
			valueOther = otherObj.get(ndx);

			if (null == valueOther) {
				if (chkEquals) {
					LOG.error("No value at index {}", ndx);
					// In equality mode the first missing value on the other side ends the walk.
					break;
				}
			} else {
				isEqual = Helper.compareValues(valueThis, valueOther, chkEquals,
						rootKey + "[" + ndx + "]");
				// The walk stops at the first mismatch, and isEqual keeps the result of the last
				// comparison made.
				if (!isEqual) {
					break;
				}
			}
		}
		return isEqual;
	}
}
