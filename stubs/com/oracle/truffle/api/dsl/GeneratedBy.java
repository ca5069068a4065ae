/*
 * Stand-in for the framework that the bindings import, written from their calls: not that framework.
 */
package com.oracle.truffle.api.dsl;

/**
 * Names the class that a generated class was made for.
 */
public @interface GeneratedBy {

    Class<?> value();
}
