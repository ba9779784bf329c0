package com.melnovio.theme.personalized.home;

import java.util.ArrayList;
import java.util.List;

/**
 * One named check in a tree of conditions. A node passes when its check passes and, if it has
 * children, one of them passes in the order they were added. After evaluate, blockingNode is the
 * leaf that was reached; when nothing passed, the checks that failed are kept for describeBlock.
 */
public final class ConditionNode {

    public interface ConditionCheck {
        boolean check();
    }

    public final String name;
    private final ConditionCheck condition;
    private final List<ConditionNode> children = new ArrayList<>();
    public ConditionNode blockingNode;
    private final List<ConditionNode> failedNodes = new ArrayList<>();

    public ConditionNode(String name, ConditionCheck condition) {
        this.name = name;
        this.condition = condition;
    }

    public void addChild(ConditionNode child) {
        children.add(child);
    }

    public boolean evaluate() {
        blockingNode = null;
        failedNodes.clear();
        return evaluate(this);
    }

    private boolean evaluate(ConditionNode root) {
        if (!condition.check()) {
            root.failedNodes.add(this);
            return false;
        }
        if (children.isEmpty()) {
            root.blockingNode = this;
            return true;
        }
        for (ConditionNode child : children) {
            if (child.evaluate(root)) {
                return true;
            }
        }
        return false;
    }

    /** True when every path got as far as its ad check and only the ad was missing. */
    public boolean hasNoAd() {
        if (failedNodes.isEmpty()) {
            return false;
        }
        for (ConditionNode node : failedNodes) {
            if (!node.name.endsWith("_HasAd")) {
                return false;
            }
        }
        return true;
    }

    /** The names of the failed checks, in the order they were met. */
    public String describeBlock() {
        StringBuilder builder = new StringBuilder();
        for (ConditionNode node : failedNodes) {
            if (builder.length() > 0) {
                builder.append(',');
            }
            builder.append(node.name);
        }
        return builder.toString();
    }
}
