/*
 * Stand-in for the framework that the bindings import, written from their calls: not that framework.
 */
package com.oracle.truffle.api.interop;

/**
 * Thrown where an array has no element at the index.
 */
public final class InvalidArrayIndexException extends Exception {

    private static final long serialVersionUID = 1L;

    /**
     * Truffle's class is built through create(long) instead.
     */
    public InvalidArrayIndexException(long index) {
        super("Invalid array index " + index);
    }
}
