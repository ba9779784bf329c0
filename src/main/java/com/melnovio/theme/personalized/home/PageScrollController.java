/*
 * Holds the workspace's page transition effects and runs a preview that scrolls to a neighbor page
 * and back. togglePageScroll saves the page, hides pages around the preview and scrolls with a
 * ScrollStartTask. That task posts animateScroll on the shared handler, which scrolls back with a
 * ScrollFinishTask. ScrollFinishTask resets the page views, restores alpha and clears animating.
 * Calling togglePageScroll while animating cancels the pending steps, snaps back to the saved page
 * and starts a fresh preview.
 */
package com.melnovio.theme.personalized.home;

import android.os.Handler;
import android.view.View;

import com.melnovio.theme.personalized.home.desktop.CellLayout;
import com.melnovio.theme.personalized.home.desktop.Workspace;

public final class PageScrollController {
    public boolean enabled;
    boolean animating = false;
    Handler handler = new Handler();
    public DesktopLauncher launcher;
    /**
     * Page the preview started from. It is set by togglePageScroll and read by the scroll-back,
     * alpha and reset steps.
     */
    private int savedPage;
    public TransitionEffect currentEffect;
    public TransitionEffect classicEffect;
    public TransitionEffect neighborEffect;
    public TransitionEffect waveEffect;
    public Workspace workspace;

    public PageScrollController(DesktopLauncher desktopLauncher, Workspace workspace) {
        this.launcher = desktopLauncher;
        this.workspace = workspace;
        this.classicEffect = new ClassicEffect(this.launcher);
        this.waveEffect = new WaveTransition(this.launcher);
    }

    /**
     * True when the launcher is not destroyed and the workspace is neither spring-loaded nor
     * normal-hidden with no drag in progress. It is also true when bl is set while a preview is
     * animating and the launcher is not destroyed.
     */
    public final boolean isPageSwipeActive(boolean bl) {
        boolean bl2 = false;
        if (!this.launcher.isDestroyed()) {
            Workspace.WorkspaceState workspaceState = this.workspace.getState();
            boolean bl5 = workspaceState == Workspace.WorkspaceState.SPRING_LOADED;
            boolean bl6 = workspaceState == Workspace.WorkspaceState.NORMAL_HIDDEN;
            boolean bl7 = this.launcher.dragController.isDragging();
            if (!(bl5 || bl6 || bl7) || bl && this.animating) {
                bl2 = true;
            }
        }
        return bl2;
    }

    /**
     * Hands over between effects. The old effect gets onPageChangeEnded and the new one gets
     * onPageSelected with the current page. Setting the same effect again does nothing.
     */
    public final void setTransition(TransitionEffect transitionEffect) {
        if (this.currentEffect == transitionEffect) {
            return;
        }
        TransitionEffect oldEffect = this.currentEffect;
        if (oldEffect != null) {
            oldEffect.onPageChangeEnded(this.workspace.getCurrentPage());
        }
        if (transitionEffect != null) {
            transitionEffect.onPageSelected(this.workspace.getCurrentPage());
        }
        this.currentEffect = transitionEffect;
    }

    public final void togglePageScroll() {
        Workspace workspace = this.workspace;
        if (this.animating) {
            // Dropping the workspace's pending callback and everything queued on the handler keeps
            // a posted animateScroll from running after the snap.
            workspace.pendingCallback = null;
            this.handler.removeCallbacksAndMessages(null);
            this.resetPageViews(true);
            workspace.snapToPage(this.savedPage);
            this.animating = false;
            // The restart is posted, so it runs after the snap with animating already false and
            // takes the normal start path.
            this.handler.post(new Runnable(){
                @Override
                public void run() {
                    PageScrollController.this.togglePageScroll();
                }
            });
            return;
        }
        int n = workspace.getChildCount();
        // A single page has no neighbor to preview.
        if (n == 1) {
            return;
        }
        this.savedPage = workspace.getCurrentPage();
        // Preview towards the next page, or the previous one when on the last page
        n = this.savedPage < n - 1 ? 1 : -1;
        this.animating = true;
        this.setNeighborAlpha(true, n);
        workspace.scrollToPage(this.savedPage + n, new ScrollStartTask(this, workspace, n));
    }

    final void animateScroll(Workspace workspace, int n) {
        workspace.scrollToPage(this.savedPage, new ScrollFinishTask(this, n));
    }

    /**
     * Sets the alpha of the pages at savedPage - n and savedPage + 2n: 0 when bl is true, 1
     * otherwise. Indexes out of range are skipped. For example, savedPage 1 and n = 1 touch pages
     * 0 and 3.
     */
    final void setNeighborAlpha(boolean bl, int n) {
        float f = 0.0f;
        Workspace workspace = this.workspace;
        int n2 = workspace.getChildCount();
        int n3 = this.savedPage;
        int n4 = n3 - n;
        if (n4 >= 0 && n4 < n2) {
            workspace.getChildAt(n4).setAlpha(bl ? 0.0f : 1.0f);
        }
        int n5 = n3 + n * 2;
        if (n5 >= 0 && n5 < n2) {
            workspace.getChildAt(n5).setAlpha(!bl ? 1.0f : f);
        }
    }

    /**
     * Resets the transforms of every page's shortcut container and puts the pivot at half its
     * width. When bl is false, the workspace is not scrolling and the workspace screen is showing,
     * it also fades the neighbor effect's adjacent pages from 0 to 1 over 150 ms.
     */
    final void resetPageViews(boolean bl) {
        int n;
        for (n = 0; n < this.workspace.getChildCount(); ++n) {
            View view = ((CellLayout)this.workspace.getChildAt(n)).getShortcutsAndWidgets();
            view.setTranslationX(0.0f);
            view.setTranslationY(0.0f);
            view.setRotation(0.0f);
            view.setRotationY(0.0f);
            view.setScaleX(1.0f);
            view.setScaleY(1.0f);
            view.setAlpha(1.0f);
            view.setPivotX(view.getWidth() / 2);
        }
        if (!bl && !this.workspace.isScrolling && this.launcher.isWorkspaceScreenShowing()) {
            for (Integer integer : this.neighborEffect.getAdjacentPageIndices(this.savedPage)) {
                int pageIndex = integer;
                // Adjacent indexes outside the page range are skipped.
                if (pageIndex < 0 || pageIndex >= this.workspace.getChildCount()) continue;
                View childAt = this.workspace.getChildAt(pageIndex);
                childAt.setAlpha(0.0f);
                childAt.animate().alpha(1.0f).setDuration(150L).start();
            }
        }
    }

}
