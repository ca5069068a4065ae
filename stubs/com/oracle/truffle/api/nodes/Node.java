/*
 * Stand-in for the framework that the bindings import, written from their calls: not that framework.
 */
package com.oracle.truffle.api.nodes;

/**
 * A node that a tree may adopt as a child.
 */
public abstract class Node {

    public boolean isAdoptable() {
        return true;
    }

    public NodeCost getCost() {
        return NodeCost.MONOMORPHIC;
    }
}
