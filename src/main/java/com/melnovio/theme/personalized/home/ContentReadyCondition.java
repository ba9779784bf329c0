package com.melnovio.theme.personalized.home;

final class ContentReadyCondition implements ConditionNode.ConditionCheck {
    private final DesktopTipsController presenter;

    @Override
    public final boolean check() {
        ContentManager manager = presenter.state;
        // Needs the parsed flag plus at least one of the three text types with items left. GAME is
        // not consulted.
        return manager.ready && (manager.isFunFactReady() || manager.isWouldYouRatherReady() || manager.isTriviaQuizReady());
    }

    ContentReadyCondition(DesktopTipsController controller) {
        this.presenter = controller;
    }
}
