/*
 * Stand-in for the framework that the bindings import, written from their calls: not that framework.
 */
package com.oracle.truffle.api.nodes;

/**
 * How far a node specializes: to one kind of value, or not at all.
 */
public enum NodeCost {
    /**
     * Truffle's enum also has NONE, UNINITIALIZED and POLYMORPHIC.
     */
    MONOMORPHIC,
    MEGAMORPHIC
}
