/*
 * Stand-in for the maker's ICommonBaseUtils module, which no registry serves: what CommonBaseUtils implements and calls.
 */
package com.bh.icommonbaseutils;

import java.io.InputStream;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.function.BiConsumer;

/**
 * A JSON object read and written by slash key paths; implemented by JSONO.
 */
public interface IJSONO extends IJSONOA {

    IJSONO getJSONO(String keyPath);
    IJSONO getJSONO(String keyPath, IJSONO objIfNotSpecified);
    IJSONA getJSONA(String keyPath);
    IJSONA getJSONA(String keyPath, IJSONA objIfNotExist);
    <T> T get(String keyPath);
    <T> T get(String keyPath, T defObj);
    <K,V> Map<K, V> getAsMap();
    <K,V> Map<K, V> getMap(String keyPath, Map<K,V> def);
    int getInt(String keyPath, int def);
    long getLong(String keyPath, long def);
    float getFloat(String keyPath, float def);
    double getDouble(String keyPath, double def);
    boolean getBoolean(String keyPath, boolean def);
    boolean getEqvBoolean(String keyPath, boolean def);
    String getString(String keyPath, String def);
    IJSONA getNames();
    Set<String> getNamesAsSet();
    <T> T put(String keyPath, T value);
    IJSONO merge(IJSONO mergeFrom);
    boolean subsetOf(IJSONO other);
    boolean isNull();
    boolean isNull(String keyPath);
    boolean isEmpty(String keyPath);
    Iterator<String> getKeys();
    <T> T remove(String keyPath);
    <T> T move(String fromKeyPath, String toKeyPath);
    boolean hasKey(String keyPath);
    Set<String> keySet();
    List<String> validateJson(String schemaFilePath, String requestFilePath);
    List<String> validateJson(InputStream schemaStream);
    IJSONO merge(String filename);
    IJSONO merge(InputStream jsonStream);
    <T> void forEach(BiConsumer<String, T> action);
    IJSONO getACopy();
    IJSONO purge();
}
