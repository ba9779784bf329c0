/*
 * Condition tied to one content type that passes when the controller's content tips manager
 * reports that type as enabled. Each instance carries its own type, so every type is checked
 * separately.
 */
package com.melnovio.theme.personalized.home;

final class TypeEnabledCondition implements ConditionNode.ConditionCheck {
    private final DesktopTipsController presenter;
    private final ContentTipsManager.ContentType type;

    @Override
    public final boolean check() {
        DesktopTipsController controller = presenter;
        ContentTipsManager.ContentType cardType = type;
        return controller.contentManager.isContentTypeEnabled(cardType);
    }

    TypeEnabledCondition(DesktopTipsController controller, ContentTipsManager.ContentType cardType) {
        this.presenter = controller;
        this.type = cardType;
    }
}
