package com.melnovio.theme.personalized.home;

public final class ActiveSession$29 implements ComponentUid.ScreenIdCallback {
	final DesktopLauncher this$0;
	final DesktopLauncher.PageIndexListener $currentIndexResult;

	@Override
	public final void onScreenId (long itemId){
		// A result arriving after destroy is dropped, and the listener is not called.
		if (!this.this$0.isDestroyed()) {
			int currentIndex = this.this$0.workspace.getPageIndexForScreenId(itemId, false);
			// The index is cached before notifying, so the listener already sees lastPageIndex
			// updated.
			this$0.lastPageIndex = currentIndex;
			$currentIndexResult.onIndexChanged(currentIndex);
			}
	}
	
	public ActiveSession$29 (final DesktopLauncher $outer_L1,
			final DesktopLauncher.PageIndexListener $currentIndexResult) {
		this.this$0 = $outer_L1;
		this.$currentIndexResult =$currentIndexResult;
	}
}
