/*
 * Adds nothing to TypedNode; the constructor forwards both string and kind pairs unchanged.
 */
package com.melnovio.theme.personalized.home;

public final class NodePairValue extends TypedNode {
    protected NodePairValue(String s, NodeKind nodeKind, String s2, NodeKind nodeKind2) {
        super(s, nodeKind, s2, nodeKind2);
    }
}
