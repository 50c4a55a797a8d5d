package com.bh.commonbaseutils;

import com.bh.icommonbaseutils.IJSONOA;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectInputStream;
import java.io.ObjectOutput;
import java.io.ObjectOutputStream;
import java.io.Serializable;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Shared base for JSON objects and arrays. Equality and subset checks are delegated to each
 * subclass's compare.
 */
public abstract class JSONOA implements IJSONOA {

    protected static final String ROOT_KEY = "";

    private static final Logger LOG = LoggerFactory.getLogger(JSONOA.class);

    /**
     * Converts jsonobject to string format.
     *
     * @return json in string format.
     */
    public String toString() {
        // Indent 0 gives the compact single-line form.
        return toString(0);
    }

    /**
     * Equality check between two objects.
     *
     * @param other other json object.
     *
     * @return true if both objects are equal.
     */
    public boolean isEqual(IJSONOA other) {
        return compare(other, true, ROOT_KEY);
    }

    abstract boolean compare(IJSONOA otherObj, boolean chkEquals, String rootKey);

    /**
     * Gets a copy of the object that is passed to it.
     * @param srcObj object to be copied
     * @return copy of the object
     */
    protected static Object getACopy(Object srcObj) {
        Object retVal = null;
        // Serializable values are deep-copied by writing them out and reading them back. Any other
        // value is returned as the same shared instance.
        if (srcObj instanceof Serializable) {
            ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();

            ObjectOutput objectOutputStream;
            try {
                objectOutputStream = new ObjectOutputStream(byteArrayOutputStream);
                objectOutputStream.writeObject(srcObj);
                objectOutputStream.flush();
                objectOutputStream.close();

                ByteArrayInputStream byteArrayInputStream = 
                    new ByteArrayInputStream(byteArrayOutputStream.toByteArray());
                
                ObjectInput objectInputStream = new ObjectInputStream(byteArrayInputStream);
                retVal = objectInputStream.readObject();
                objectInputStream.close();
                byteArrayOutputStream.close();
            } catch (IOException | ClassNotFoundException ex) {
                LOG.error("Error while creating output stream in getACopy", ex);
                throw new IllegalArgumentException("Cannot copy value " + srcObj.getClass(), ex);
            }
        } else {
            retVal = srcObj;
        }
        return retVal;
    }
}
