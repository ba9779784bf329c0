/*
 * Shows a game recommendation as a dialog fragment with a staged entrance. The game comes from the
 * arguments, or else from the first loaded game. The view is built hidden and offset, and 200 ms
 * later GameDialogStartTask plays the title. GameDialogShowTask follows 1200 ms after that to fade
 * the title out, and GameDialogRevealListener then slides the content in. The dismissed flag lets
 * the delayed show task and other callers see that the dialog has gone, and this dialog's own
 * dismissal paths all go through dismissAllowingStateLoss, which also clears its DialogGuard mark.
 */
package com.melnovio.theme.personalized.home;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bravoria.gamecenter.Game;
import com.airbnb.lottie.LottieAnimationView;

public final class GameBasketballDialog extends ProgressDialogFragment {

    ViewGroup rootView;
    Game game;
    LottieAnimationView titleAnimation;
    TextView titleText;
    TooltipPopup helperPopup;

    LottieAnimationView leftAnimation;
    LottieAnimationView rightAnimation;

    /**
     * Set by onScanFinished and by the back-key listener. GameDialogShowTask checks it so that a
     * late-running task does nothing. Closing via the x5 button does not set it.
     */
    boolean dismissed;

    /**
     * Stores the game in the arguments bundle so the fragment still has it when the platform
     * recreates it.
     */
    public static GameBasketballDialog newInstance(final Game game) {
        final GameBasketballDialog dialog = new GameBasketballDialog();
        final Bundle arguments = new Bundle();
        arguments.putParcelable("bundle_key_game", game);
        dialog.setArguments(arguments);
        return dialog;
    }

    @Override
    public final void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments, the first entry of Game.loadGames() is used. Arguments that lack the
        // key still leave game null, and onCreateView then handles that case.
        if (null != this.getArguments()) {
            this.game = this.getArguments().getParcelable("bundle_key_game");
        } else {
            this.game = (Game) Game.loadGames().get(0);
        }

        // Marks this dialog as showing. If DialogGuard invokes the callback, it logs a conflict
        // event with this dialog's name and the list of dialogs already showing.
        DialogGuard.markShown("GameBasketballDialog", (dialog, list) -> Analytics.logEvent("Launcher_PopUp_Conflict", true,
                new String[]{"DialogWillShow", dialog,
                "DialogsShowing", list.toString()}));
    }

    @Override
    public final View onCreateView(final LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ViewGroup ret = null;
        // With no game, the dialog dismisses itself and returns no view.
        if // 非法 Game
                (null == this.game) {
            this.dismissAllowingStateLoss();
            ret = null;
        } else {
            this.rootView = (ViewGroup) inflater.inflate(R.layout.jv, container, false);

            final View contentView = this.rootView.findViewById(R.id.anv);
            // Content starts invisible and 25 dp low; GameDialogRevealListener later animates it
            // to alpha 1 and translation 0.
            contentView.setAlpha(0.f);
            contentView.setTranslationY(DisplayUtils2.dpToPx(25));

            contentView.findViewById(R.id.e7).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Context context = GameBasketballDialog.this.getActivity();
                    // The tooltip is built on the first tap and then reused, so later taps only
                    // reposition it.
                    if (GameBasketballDialog.this.helperPopup == null) {
                        GameBasketballDialog.this.helperPopup = new TooltipPopup(context, GameBasketballDialog.this.rootView);

                        LayoutInflater inflater = LayoutInflater.from(new ContextThemeWrapper(context, R.style.g6));
                        View innerView = inflater.inflate(R.layout.iw, GameBasketballDialog.this.rootView, false);
                        innerView.findViewById(R.id.ak_).setVisibility(View.GONE);
                        // This option dismisses the dialog and switches recommendations off in
                        // preferences.
                        innerView.findViewById(R.id.ac9).setOnClickListener(new GameDialogDisableListener(GameBasketballDialog.this));

                        GameBasketballDialog.this.helperPopup.backgroundColor = Color.TRANSPARENT;
                        GameBasketballDialog.this.helperPopup.setContentView(innerView);
                        GameBasketballDialog.this.helperPopup.onClickListener = new GameDialogCloseListener(GameBasketballDialog.this);
                    }
                    // Places the popup to the left of the anchor, by its width plus 5 dp, and
                    // raises it by half of (36 dp + anchor height). For example, at density 3 with
                    // a 48 px anchor: -(108 + 48) / 2 = -78.
                    GameBasketballDialog.this.helperPopup.placeNear(view,
                            -view.getWidth() - DisplayUtils2.dpToPx(5f),
                            -(DisplayUtils2.dpToPx(36f) + view.getHeight()) / 2);
                }
            });

            contentView.findViewById(R.id.x5).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    GameBasketballDialog.this.dismissAllowingStateLoss();
                }
            });

            // Both title views must be assigned before the 200 ms task below runs, because it uses
            // them.
            this.titleAnimation = this.rootView.findViewById(R.id.ant);
            this.titleText = this.rootView.findViewById(R.id.anu);
            // The title text starts 15 dp low, and GameDialogStartTask brings it back to 0 at
            // alpha 1.
            this.titleText.setTranslationY(DisplayUtils2.dpToPx(15.f));

            this.rootView.postDelayed(new GameDialogStartTask(this, contentView), 200);

            ret = this.rootView;
        }
        return ret;
    }

    @Override
    public final void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public final void onResume() {
        super.onResume();
        // Taken before the key listener is attached; the back-key listener uses it to ignore Back
        // for the first 2000 ms.
        final long startListeningTime = System.currentTimeMillis();

        final View view = this.getView();
        if (null == view) {
            return;
        }
        // The root view has to hold focus to receive key events, otherwise Back would never reach
        // the listener.
        view.setFocusableInTouchMode(true);
        view.requestFocus();
        view.setOnKeyListener(new GameDialogBackKeyListener(this, startListeningTime));
    }

    @Override
    public final void onScanFinished() {
        this.dismissAllowingStateLoss();
        if (titleAnimation != null) {
            this.titleAnimation.cancelAnimation();
        }
        if (leftAnimation != null) {
            this.leftAnimation.cancelAnimation();
        }
        if (rightAnimation != null) {
            this.rightAnimation.cancelAnimation();
        }
        this.dismissed = true;
    }

    @Override
    public final void dismissAllowingStateLoss() {
        super.dismissAllowingStateLoss();
        DialogGuard.unmarkShown("GameBasketballDialog");
    }
}
