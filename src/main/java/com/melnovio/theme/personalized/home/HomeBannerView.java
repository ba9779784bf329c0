/*
 * Banner row for a featured game with two alternative layouts. When the game has a picUrl it shows
 * a large banner image with a blurred copy behind the text block, plus the game icon and name.
 * Otherwise it shows a compact layout with the icon, name and texts. render picks the layout,
 * resets the blur cache and uses GameRankingHelper.wasPlayedRecently to decide whether bindTexts
 * shows the returning-player or new-player texts. All five clickable views report the same
 * GameBanner event and open the bound game, and do nothing while game is null.
 */
package com.melnovio.theme.personalized.home;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.bravoria.gamecenter.Game;
import com.bumptech.glide.request.target.BitmapImageViewTarget;
import com.tormerio.chargingreport.views.TypefacedTextView;

public final class HomeBannerView extends HomeItemView {

    private RelativeLayout noBannerLayout;
    private TypefacedTextView msgText;
    private TypefacedTextView nameText;
    private TypefacedTextView desText;
    private ImageView imageView;
    private TypefacedTextView playBtn;

    private RelativeLayout bannerLayout;
    private ImageView blurImageView;
    RelativeLayout blurLayout;
    private ImageView bannerImageView;
    TypefacedTextView bannerTitleText;
    TypefacedTextView bannerDesText;
    private ImageView gameImageView;
    private TypefacedTextView bannerPlayBtn;
    private TypefacedTextView bannerGameNameText;
    RelativeLayout gameMsgLayout;

    /**
     * Blurred copy of the banner image, computed once per bound game and then reused for every
     * later bitmap delivered for that game.
     */
    private Bitmap blurBitmap;

    public HomeBannerView(Context context) {
        super(context);
        LayoutInflater.from(context).inflate(R.layout.banner_item_layout, this);

        noBannerLayout = (RelativeLayout) findViewById(R.id.no_banner_layout);
        msgText = (TypefacedTextView) findViewById(R.id.msg_text);
        nameText = (TypefacedTextView) findViewById(R.id.name_text);
        desText = (TypefacedTextView) findViewById(R.id.des_text);
        imageView = (ImageView) findViewById(R.id.image_view);
        playBtn = (TypefacedTextView) findViewById(R.id.play_btn);

        bannerLayout = (RelativeLayout) findViewById(R.id.banner_layout);
        blurImageView = (ImageView) findViewById(R.id.blur_image_view);
        blurLayout = (RelativeLayout) findViewById(R.id.blur_layout);
        bannerImageView = (ImageView) findViewById(R.id.banner_image_view);
        bannerTitleText = (TypefacedTextView) findViewById(R.id.banner_title_text);
        bannerDesText = (TypefacedTextView) findViewById(R.id.banner_des_text);
        gameImageView = (ImageView) findViewById(R.id.game_image_view);
        bannerPlayBtn = (TypefacedTextView) findViewById(R.id.banner_play_btn);
        bannerGameNameText = (TypefacedTextView) findViewById(R.id.banner_game_name_text);
        gameMsgLayout = (RelativeLayout) findViewById(R.id.game_msg_layout);

        playBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View v) {
                if (game != null) {
                    EventReporter2.report("GameCenter_Click", "Type", "GameBanner");
                    GameHomeManager.getInstance().openGame(game);
                }
            }
        });

        bannerImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View v) {
                if (game != null) {
                    EventReporter2.report("GameCenter_Click", "Type", "GameBanner");
                    GameHomeManager.getInstance().openGame(game);
                }
            }
        });

        bannerPlayBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View v) {
                if (game != null) {
                    EventReporter2.report("GameCenter_Click", "Type", "GameBanner");
                    GameHomeManager.getInstance().openGame(game);
                }
            }
        });

        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View v) {
                if (game != null) {
                    EventReporter2.report("GameCenter_Click", "Type", "GameBanner");
                    GameHomeManager.getInstance().openGame(game);
                }
            }
        });

        gameImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View v) {
                if (game != null) {
                    EventReporter2.report("GameCenter_Click", "Type", "GameBanner");
                    GameHomeManager.getInstance().openGame(game);
                }
            }
        });
    }

    @Override
    protected final void render() {
        if (item != null && item.data != null) {
            game = (Game) item.data;
            // Clearing the cache before the new image loads makes the next setResource blur this
            // game's picture instead of reusing the previous game's blurred image.
            blurBitmap = null;
            // This must be set before bindTexts, which reads it to choose between the oldPlayer
            // and newPlayer text sets.
            useAltText = GameRankingHelper.wasPlayedRecently(game);

            bindTexts();

            String picUrl = game.picUrl;
            // A null or empty picUrl selects the compact layout. bindTexts makes the same test on
            // the same game, so the texts go to the layout made visible here.
            if (!TextUtils.isEmpty(picUrl)) {
                noBannerLayout.setVisibility(GONE);
                bannerLayout.setVisibility(VISIBLE);

                // The banner loads into a custom target so the delivered bitmap also feeds the
                // blurred backdrop. The request options come from buildOptions with
                // default_item_big_icon.
                ImageLoader.fromView(this).asBitmap().apply(buildOptions(
                        R.drawable.default_item_big_icon)).load(picUrl).into(new BitmapImageViewTarget(bannerImageView) {
                    @Override
                    protected final void setResource(final Bitmap bitmap) {
                        super.setResource(bitmap);
                        // A blur already cached for this game is shown straight away on the main
                        // thread, with no new work.
                        if (blurBitmap != null) {
                            blurImageView.setImageBitmap(blurBitmap);
                        } else {
                            // Blur off the main thread, then show the result on it
                            ThreadUtils.runInBackground(new Runnable() {
                                @Override
                                public final void run() {
                                    if (bitmap != null) {
                                        // This is checked again in the background because a run
                                        // started earlier may already have filled the cache, so
                                        // the blur is computed only when it is still missing.
                                        if (blurBitmap == null){
                                            blurBitmap = BitmapConverter.blur(bitmap, 0.125f, 150);
                                        }
                                        // The ImageView is updated only on the main thread, so the
                                        // result is posted back there.
                                        ThreadUtils.runOnMainThread(new Runnable() {
                                            @Override
                                            public final void run() {
                                                blurImageView.setImageBitmap(blurBitmap);
                                            }
                                        });
                                    }
                                }
                            });
                        }
                    }
                });
                ImageLoader.fromView(this).asBitmap().apply(getOptions())
                        .load(game.iconUrl).into(gameImageView);
                bannerGameNameText.setText(game.title);

                // After layout, move the blur layout below the title, description and game info
                post(new Runnable() {
                    @Override
                    public final void run() {
                        RelativeLayout.LayoutParams titleLayoutParams =
                                (RelativeLayout.LayoutParams) bannerTitleText.getLayoutParams();
                        RelativeLayout.LayoutParams desLayoutParams =
                                (RelativeLayout.LayoutParams) bannerDesText.getLayoutParams();
                        RelativeLayout.LayoutParams gameMsgLayoutParams =
                                (RelativeLayout.LayoutParams) gameMsgLayout.getLayoutParams();
                        RelativeLayout.LayoutParams blurParams =
                                (RelativeLayout.LayoutParams) blurLayout.getLayoutParams();
                        // Heights are known only after layout, which is why this runs in post. The
                        // margin adds the measured heights and vertical margins of the title,
                        // description and game-info block, plus 9dp. For example, heights of 60,
                        // 40 and 80 px, zero margins and dpToPx(9) of 27 give 207px, so the blur
                        // starts just below that stack.
                        blurParams.topMargin = bannerTitleText.getHeight() + titleLayoutParams.topMargin
                                + titleLayoutParams.bottomMargin + bannerDesText.getHeight()
                                + desLayoutParams.topMargin + desLayoutParams.bottomMargin
                                + gameMsgLayout.getHeight() + gameMsgLayoutParams.topMargin
                                + gameMsgLayoutParams.bottomMargin + DisplayUtils2.dpToPx(9);
                        // Setting the params again makes the changed margin take effect in a new
                        // layout pass.
                        blurLayout.setLayoutParams(blurParams);

                    }
                });
            } else {
                // Only the icon and name are bound here; the title, message and button text were
                // written earlier by bindTexts.
                noBannerLayout.setVisibility(VISIBLE);
                bannerLayout.setVisibility(GONE);

                ImageLoader.fromView(this).asBitmap().apply(getOptions())
                        .load(game.iconUrl).into(imageView);
                nameText.setText(game.title);

            }
        }

    }

    /**
     * Set by render. Changing it shows nothing until bindTexts runs again.
     */
    public boolean useAltText;
    /**
     * Set by render from item.data. Every click handler checks it for null before opening.
     */
    public Game game;

    @Override protected final void onDetachedFromWindow() { super.onDetachedFromWindow(); }

    @Override protected final void onAttachedToWindow() { super.onAttachedToWindow(); }

    /**
     * Does nothing without a game. It picks one text set according to useAltText, then writes it
     * into either the banner views or the compact views depending on whether picUrl is empty,
     * matching the layout render shows.
     */
    public final void bindTexts() {
        if (game != null) {
            String title, button, message;
            if (useAltText) {
                title = game.oldPlayerTitle;
                button = game.oldPlayerButton;
                message = game.oldPlayerMessage;
            } else{
                title = game.newPlayerTitle;
                button = game.newPlayerButton;
                message = game.newPlayerMessage;
            }
            if (!TextUtils.isEmpty(game.picUrl)) {
                bannerTitleText.setText(title);
                bannerDesText.setText(message);
                bannerPlayBtn.setText(button);
            } else {
                desText.setText(message);
                msgText.setText(title);
                playBtn.setText(button);
            }
        }
    }
}
