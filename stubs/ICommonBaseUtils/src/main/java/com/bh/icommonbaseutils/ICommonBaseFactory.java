/*
 * Stand-in for the maker's ICommonBaseUtils module, which no registry serves: what CommonBaseUtils implements and calls.
 */
package com.bh.icommonbaseutils;

import com.bh.exception.utils.BaseException;
import java.io.File;
import java.io.InputStream;
import java.math.BigDecimal;
import java.math.BigInteger;
import java.util.List;
import java.util.Map;

/**
 * Hands out every object of CommonBaseUtils, typed by its interface; implemented by CommonBaseFactory.
 */
public interface ICommonBaseFactory {

    Object getNull();
    IJSONO getJSONO();
    IJSONO getJSONO(IJSONO jsonObj);
    IJSONO getClonedJSONO(IJSONO jsono);
    IJSONO getJSONOWrapped(IJSONO value);
    IJSONO getJSONOWrapped(String value);
    IJSONO getJSONOWrapped(String key, Object value);
    <T> T getJSONOUnWrapped(IJSONO jsonObj);
    IJSONO getJSONOFromInputStream(InputStream stream);
    IJSONO getJSONOFromFile(String fileName);
    IJSONO getJSONOFromFile(File file);
    IJSONO getJSONOFromString(String jsonString);
    IJSONO getJSONOFromString(String key, String jsonString);
    IJSONO getJSONOFromMap(Map<?, ?> elements);
    IJSONA getJSONA();
    IJSONA getClonedJSONA(IJSONA jsona);
    IJSONA getJSONAFromFile(String fileName);
    <T> IJSONA getJSONAFromList(List<T> list);
    <T> IJSONA getJSONAFromObjectArray(T[] array);
    IJSONA getJSONAFromIntArray(int[] array);
    IJSONA getJSONAFromLongArray(long[] array);
    IJSONA getJSONAFromFloatArray(float[] array);
    IJSONA getJSONAFromDoubleArray(double[] array);
    IJSONA getJSONAFromBooleanArray(boolean[] array);
    IJSONA getJSONAFromStringArray(String[] array);
    IJSONA getJSONAFromBigIntegerArray(BigInteger[] array);
    IJSONA getJSONAFromBigDecimalArray(BigDecimal[] array);
    IJSONA getJSONAFromJSONOArray(IJSONO[] array);
    IJSONA getJSONAFromJSONAArray(IJSONA[] array);
    IJSONA getJSONAFromString(String jsonString);
    IJSONA getJSONAFromInputStream(InputStream stream);
    ICSVO getCSVOFromInputStream(InputStream inputStream);
    IEXCELO getEXCELOFromFile(String fileName) throws BaseException;
    IXMLO getXMLOFromFile(String filename) throws BaseException;
    IMIMEType getMimeUtils();
    IPDFUtil getPDFUtil();
    IImageUtils getImageUtils();
}
