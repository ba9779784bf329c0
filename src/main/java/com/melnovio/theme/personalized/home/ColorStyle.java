package com.melnovio.theme.personalized.home;

/**
 * Resource ids of an alert's header, as BaseAlertView.configure applies them: the theme colour
 * behind the header, a bool that selects a Lottie animation, the animation's asset and image
 * folder names (strings), the header image (drawable) and the colour behind it. 0 leaves a part
 * out.
 */
public final class ColorStyle {
    public final int themeColor;
    public final int lottieEnabled;
    public final int lottieAnimation;
    public final int lottieImages;
    public final int image;
    public final int imageBackground;

    public ColorStyle(int themeColor, int lottieEnabled, int lottieAnimation, int lottieImages,
                      int image, int imageBackground) {
        this.themeColor = themeColor;
        this.lottieEnabled = lottieEnabled;
        this.lottieAnimation = lottieAnimation;
        this.lottieImages = lottieImages;
        this.image = image;
        this.imageBackground = imageBackground;
    }
}
