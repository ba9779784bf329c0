/*
 * Shows a game promotion as a dialog fragment with a bundled video. The game comes from the
 * arguments, or else from the first loaded game. onCreateView hides and offsets the content,
 * points the video view at a raw resource, and starts the animation chain through
 * GamePromotionStartTask after 200 ms. onResume installs BackKeyDismissListener with the time
 * listening began. onScanFinished dismisses the dialog, cancels the animation, stops the video and
 * sets closed.
 */
package com.melnovio.theme.personalized.home;

import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bravoria.gamecenter.Game;
import com.airbnb.lottie.LottieAnimationView;
import com.melnovio.theme.personalized.home.view.TextureVideoView;

public final class GamePromotionVideoDialog extends ProgressDialogFragment {

    ViewGroup rootView;
    ViewGroup contentContainer;
    Game game;
    LottieAnimationView lottieAnimation;
    TextureVideoView videoView;
    private TextView titleText;
    TextView contentText;

    boolean closed;

    /**
     * Uses the same argument key as the basketball dialog, so a game is passed to either dialog
     * the same way.
     */
    public static GamePromotionVideoDialog newInstance(final Game game) {
        final GamePromotionVideoDialog dialog = new GamePromotionVideoDialog();
        final Bundle arguments = new Bundle();
        arguments.putParcelable("bundle_key_game", game);
        dialog.setArguments(arguments);
        return dialog;
    }

    @Override
    public final void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments, the first loaded game is used; arguments that lack the key leave game
        // null.
        if (null != this.getArguments()) {
            this.game = this.getArguments().getParcelable("bundle_key_game");
        } else {
            this.game = (Game) Game.loadGames().get(0);
        }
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
            this.rootView = (ViewGroup) inflater.inflate(R.layout.k3, container, false);
            this.contentContainer = this.rootView.findViewById(R.id.ao_);
            // Content starts invisible and 25 dp low, ready for the reveal step.
            this.contentContainer.setAlpha(0.0F);
            this.contentContainer.setTranslationY(DisplayUtils2.dpToPx(25));

            this.contentContainer.findViewById(R.id.x5).setOnClickListener(new GamePromotionCloseListener(this));
            this.videoView = this.contentContainer.findViewById(R.id.ao6);
            // The video is looked up by name at run time. If no raw resource has that name,
            // getIdentifier returns 0 and the URI ends in "/0".
            int rawResource = this.getResources().getIdentifier("game_promotion_fall_master", "raw", this.getActivity().getPackageName());
            String url = "android.resource://" + this.getActivity().getPackageName() + "/" + rawResource;
            this.videoView.setVideoURI(Uri.parse(url));
            this.videoView.setScaleType(com.melnovio.theme.personalized.home.view.TextureVideoView.ScaleType.CENTER_CROP);
            this.titleText = this.contentContainer.findViewById(R.id.tp);
            this.titleText.setText(this.game.title);

            this.lottieAnimation = this.rootView.findViewById(R.id.ant);
            this.contentText = this.rootView.findViewById(R.id.anu);
            // The content text starts 15 dp low, and GamePromotionStartTask brings it back to 0 at
            // alpha 1.
            this.contentText.setTranslationY(DisplayUtils2.dpToPx(15.f));

            this.rootView.postDelayed(new GamePromotionStartTask(this), 200);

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
        // Taken before the key listener is attached and passed to BackKeyDismissListener along
        // with the dialog.
        final long startListeningTime = System.currentTimeMillis();

        final View view = this.getView();
        if (null == view) {
            return;
        }
        // The root view must hold focus to receive key events, including Back.
        view.setFocusableInTouchMode(true);
        view.requestFocus();
        view.setOnKeyListener(new BackKeyDismissListener(this, startListeningTime));
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        if (this.lottieAnimation != null) {
            this.lottieAnimation.cancelAnimation();
        }
    }

    @Override
    public final void onScanFinished() {
        this.dismissAllowingStateLoss();
        if (lottieAnimation != null) {
            this.lottieAnimation.cancelAnimation();
        }
        this.videoView.stop();
        this.closed = true;
    }

}
