/*
 * Passes when JunkCleaner does not report a recent clean, and stores JUNK_CLEANER in the
 * controller's masterType on a pass; getInstance is called first and its result discarded.
 */
package com.melnovio.theme.personalized.home;

final class JunkCleanerCondition implements ConditionNode.ConditionCheck {
    private final DesktopTipsController controller;

    @Override
    public final boolean check() {
        JunkCleaner.getInstance();
        boolean current = !JunkCleaner.isRecentlyCleaned();
        if (current) {
            controller.masterType = PhoneMasterConfig.TipCategory.JUNK_CLEANER;
        }
        return current;
    }

    JunkCleanerCondition(DesktopTipsController controller) {
        this.controller = controller;
    }
}
