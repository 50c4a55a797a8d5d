/*
 * Stand-in for the maker's ICommonBaseUtils module, which no registry serves: what CommonBaseUtils implements and calls.
 */
package com.bh.icommonbaseutils;

/**
 * What JSON objects and arrays share; implemented by JSONOA.
 */
public interface IJSONOA {

    String toString(int indent);
    boolean isEqual(IJSONOA other);
    int length();
    boolean isEmpty();
}
