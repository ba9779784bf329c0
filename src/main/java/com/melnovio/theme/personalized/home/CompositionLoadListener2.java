/*
 * Loads a finished Lottie composition into the spin view's feedback animation and swaps in two
 * bitmaps. It keeps the view and both bitmaps from construction so the callback can use them when
 * loading ends.
 */
package com.melnovio.theme.personalized.home;

import com.airbnb.lottie.LottieComposition;

import com.airbnb.lottie.OnCompositionLoadedListener;

import android.graphics.Bitmap;

final class CompositionLoadListener2 implements OnCompositionLoadedListener {
    private final Bitmap image10Bitmap;
    private final Bitmap image11Bitmap;
    private final HoroscopeLotteryView spinView;

    CompositionLoadListener2(HoroscopeLotteryView spinView, Bitmap image10Bitmap, Bitmap image11Bitmap) {
        this.spinView = spinView;
        this.image10Bitmap = image10Bitmap;
        this.image11Bitmap = image11Bitmap;
    }

    @Override
    public final void onCompositionLoaded(LottieComposition composition) {
        HoroscopeLotteryView view = this.spinView;
        Bitmap image_10 = this.image10Bitmap;
        Bitmap image_11 = this.image11Bitmap;
        // A null composition leaves the feedback view untouched. Progress is reset to 0 so the new
        // animation starts from its first frame. The bitmaps are replaced after setComposition, so
        // the "image_10" and "image_11" assets belong to the new composition.
        if (composition != null) {
            view.feedbackLottieView.setComposition(composition);
            view.feedbackLottieView.setProgress(0.0F);
            view.feedbackLottieView.updateBitmap("image_10", image_10);
            view.feedbackLottieView.updateBitmap("image_11", image_11);
        }

    }
}
