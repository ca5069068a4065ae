/*
 * Stand-in for the framework that the bindings import, written from their calls: not that framework.
 */
package com.oracle.truffle.api.interop;

/**
 * Thrown where a value does not answer a message.
 */
public final class UnsupportedMessageException extends Exception {

    /**
     * Truffle's class has no public constructor, only create().
     */
    private static final long serialVersionUID = 1L;
}
