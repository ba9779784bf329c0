/*
 * Passes unless this node's category is the one shown last, comparing its code with the stored
 * last type; with nothing stored (-1) every category passes, which keeps a category from showing
 * twice in a row.
 */
package com.melnovio.theme.personalized.home;

final class PhoneMasterDifferFromLastCondition implements ConditionNode.ConditionCheck {
    private final DesktopTipsController controller;
    private final PhoneMasterConfig.TipCategory type;

    @Override
    public final boolean check() {
        int lastType = controller.phoneMaster.prefs.getInt("phone_master_last_show_type", -1);
        return lastType == -1 || type.code != lastType;
    }

    PhoneMasterDifferFromLastCondition(DesktopTipsController controller, PhoneMasterConfig.TipCategory type) {
        this.controller = controller;
        this.type = type;
    }
}
