/*
 * Gives subclasses a final represent method that never returns normally: a recursive node raises
 * IllegalStateException naming the concrete class, and any other node raises YamlException.
 */
package com.melnovio.theme.personalized.home;

public abstract class AbstractRepresenter implements Representer {
    public final void represent(Node node, Object obj) {
        if (node.recursive) {
            throw new IllegalStateException("Not Implemented in " + getClass().getName());
        }
        throw new YamlException("Unexpected recursive structure for Node: " + node);
    }
}
