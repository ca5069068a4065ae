/*
 * Stand-in for the framework that the bindings import, written from their calls: not that framework.
 */
package com.oracle.truffle.api.interop;

/**
 * Thrown where a value has no member of the name.
 */
public final class UnknownIdentifierException extends Exception {

    private static final long serialVersionUID = 1L;

    /**
     * Truffle's class is built through create(String) instead.
     */
    public UnknownIdentifierException(String member) {
        super("Unknown identifier: " + member);
    }
}
