/*
 * Stand-in for the framework that the bindings import, written from their calls: not that framework.
 */
package com.oracle.truffle.api;

/**
 * The base class of a language. Only its subclasses' class objects are used.
 */
public abstract class TruffleLanguage<C> {
}
