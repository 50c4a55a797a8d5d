/*
 * Builds the library's objects and returns them typed by their interfaces. Most methods construct
 * a new JSONO, JSONA, CSVO, EXCELO, XMLO or helper instance on each call and keep no state;
 * getNull instead returns the shared JSONO.NULL. The wrapping methods store a value under
 * JSON_OBJ, and getJSONOUnWrapped reads that key back, so it returns what getJSONOWrapped stored.
 * cbf is a ready instance that callers can use directly.
 */
package com.bh.commonbaseutils;

import com.bh.exception.utils.BaseException;
import com.bh.icommonbaseutils.ICSVO;
import com.bh.icommonbaseutils.ICommonBaseFactory;
import com.bh.icommonbaseutils.IEXCELO;
import com.bh.icommonbaseutils.IImageUtils;
import com.bh.icommonbaseutils.IJSONA;
import com.bh.icommonbaseutils.IJSONO;
import com.bh.icommonbaseutils.IMIMEType;
import com.bh.icommonbaseutils.IPDFUtil;
import com.bh.icommonbaseutils.IXMLO;

import java.io.File;
import java.io.InputStream;
import java.math.BigDecimal;
import java.math.BigInteger;
import java.util.List;
import java.util.Map;

/**
 * ICommonBaseFactory factory can be used to create various object managed by CommonBaseUtils library. It is registered as
 * the provider of ICommonBaseFactory in the module descriptor. The methods return objects typed by the interface instead of
 * the implementing class.
 */
public class CommonBaseFactory implements ICommonBaseFactory {

    /**
     * Reference to common base factory object to streamline it's usage.
     */
    public static final ICommonBaseFactory cbf = new CommonBaseFactory();
    /**
     * Key under which a wrapped value is stored.
     */
    public static final String JSON_OBJ = "jsonObj";

    @Override
    public Object getNull() {
        // Returns the same JSONO.NULL object on every call, not a new instance.
        return JSONO.NULL;
    }

    @Override
    public IJSONO getJSONO() {
        return new JSONO();
    }

    @Override
    public IJSONO getJSONO(IJSONO jsonObj) {
        // Passes the interface-typed argument straight to a JSONO constructor without a cast,
        // unlike getClonedJSONO below.
        return new JSONO(jsonObj);
    }

    @Override
    public IJSONO getClonedJSONO(IJSONO jsono) {
        // The argument must be a JSONO; any other IJSONO implementation fails the cast with
        // ClassCastException.
        return new JSONO((JSONO) jsono);
    }

    @Override
    public IJSONO getJSONOWrapped(IJSONO value) {
        return new JSONO(JSON_OBJ, value);
    }

    @Override
    public IJSONO getJSONOWrapped(String value) {
        // Resolves to the same JSONO(String, String) constructor as getJSONOFromString(key,
        // jsonString), with the key fixed to JSON_OBJ.
        return new JSONO(JSON_OBJ, value);
    }

    @Override
    public IJSONO getJSONOWrapped(String key, Object value) {
        // The caller picks the key here, so getJSONOUnWrapped finds the value only when that key
        // is JSON_OBJ.
        IJSONO retVal = getJSONO();
        retVal.put(key, value);
        return retVal;
    }

    @Override
    public <T> T getJSONOUnWrapped(IJSONO jsonObj) {
        // The cast is unchecked: T comes from the caller's assignment, and a wrong type shows up
        // as ClassCastException where the caller uses the value, not here.
        return (T) jsonObj.get(JSON_OBJ);
    }

    @Override
    public IJSONO getJSONOFromInputStream(InputStream stream) {
        return new JSONO(stream);
    }

    @Override
    public IJSONO getJSONOFromFile(String fileName) {
        // A relative name is resolved against the process's working directory by File.
        return new JSONO(new File(fileName));
    }

    @Override
    public IJSONO getJSONOFromFile(File file) {
        return new JSONO(file);
    }

    @Override
    public IJSONO getJSONOFromString(String jsonString) {
        return new JSONO(jsonString);
    }
    
    @Override
    public IJSONO getJSONOFromString(String key, String jsonString) {
        return new JSONO(key, jsonString);
    }

    @Override
    public IJSONO getJSONOFromMap(Map<?, ?> elements) {
        return new JSONO(elements);
    }

    @Override
    public IJSONA getJSONA() {
        return new JSONA();
    }

    @Override
    public IJSONA getClonedJSONA(IJSONA jsona) {
        // The argument must be a JSONA, or the cast throws ClassCastException.
        return new JSONA((JSONA)jsona);
    }

    @Override
    public IJSONA getJSONAFromFile(String fileName) {
        return new JSONA(new File(fileName));
    }

    @Override
    public <T> IJSONA getJSONAFromList(List<T> list) {
        return new JSONA(list);
    }

    @Override
    public <T> IJSONA getJSONAFromObjectArray(T[] array) {
        return new JSONA(array);
    }

    @Override
    public IJSONA getJSONAFromIntArray(int[] array) {
        // Primitive arrays cannot bind to T[], so each primitive element type needs its own
        // overload.
        return new JSONA(array);
    }

    @Override
    public IJSONA getJSONAFromLongArray(long[] array) {
        return new JSONA(array);
    }

    @Override
    public IJSONA getJSONAFromFloatArray(float[] array) {
        return new JSONA(array);
    }

    @Override
    public IJSONA getJSONAFromDoubleArray(double[] array) {
        return new JSONA(array);
    }

    @Override
    public IJSONA getJSONAFromBooleanArray(boolean[] array) {
        return new JSONA(array);
    }

    @Override
    public IJSONA getJSONAFromStringArray(String[] array) {
        return new JSONA(array);
    }

    @Override
    public IJSONA getJSONAFromBigIntegerArray(BigInteger[] array) {
        return new JSONA(array);
    }

    @Override
    public IJSONA getJSONAFromBigDecimalArray(BigDecimal[] array) {
        return new JSONA(array);
    }

    @Override
    public IJSONA getJSONAFromJSONOArray(IJSONO[] array) {
        return new JSONA(array);
    }

    @Override
    public IJSONA getJSONAFromJSONAArray(IJSONA[] array) {
        return new JSONA(array);
    }

    @Override
    public IJSONA getJSONAFromString(String jsonString) {
        return new JSONA(jsonString);
    }

    @Override
    public IJSONA getJSONAFromInputStream(InputStream stream) {
        return new JSONA(stream);
    }

    @Override
    public ICSVO getCSVOFromInputStream(InputStream inputStream) {
        // CSVO reads the whole stream in its constructor and closes it, so the stream cannot be
        // reused after this call.
        return new CSVO(inputStream);
    }

    @Override
    public IEXCELO getEXCELOFromFile(String fileName) throws BaseException {
        // EXCELO throws BaseException for a name not ending in csv, xlsx or xls, or when the file
        // cannot be read.
        return new EXCELO(fileName);
    }

    @Override
    public IXMLO getXMLOFromFile(String filename) throws BaseException {
        return new XMLO(filename);
    }

    @Override
    public IMIMEType getMimeUtils() {
        // Each call returns a new helper instance; nothing is cached between calls.
        return new MIMETypeUtils();
    }

    @Override
    public IPDFUtil getPDFUtil() {
        return new PDFUtil();
    }

    @Override
    public IImageUtils getImageUtils() {
        return new ImageUtils();
    }

}
