/*
 * Stand-in for the framework that the bindings import, written from their calls: not that framework.
 */
package com.oracle.truffle.api.nodes;

/**
 * Marks a node that must not be replaced in a tree.
 */
public @interface DenyReplace {
}
