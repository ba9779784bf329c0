package com.melnovio.theme.personalized.home.lockscreen.chargingscreen.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.View;

/**
 * Water filled to waterLevelRatio of the view's height, its surface two sine waves (a pale one
 * behind a stronger one) that move sideways as waveShiftRatio goes from 0 to 1.
 */
public class WaterWaveView extends View {

    public int backWaveColor = 0x66FFFFFF;
    public int frontWaveColor = 0xFFFFFFFF;
    public BitmapShader waveShader;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Matrix shaderMatrix = new Matrix();
    private float amplitudeRatio = 0.05f;
    private float waterLevelRatio = 0.5f;
    private float waveShiftRatio;
    private boolean showWave;

    public WaterWaveView(Context context) {
        this(context, null);
    }

    public WaterWaveView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setAmplitudeRatio(float ratio) {
        if (amplitudeRatio != ratio) {
            amplitudeRatio = ratio;
            waveShader = null;
            updateWaveShader();
            invalidate();
        }
    }

    public void setWaterLevelRatio(float ratio) {
        waterLevelRatio = ratio;
        invalidate();
    }

    public void setWaveShiftRatio(float ratio) {
        waveShiftRatio = ratio;
        invalidate();
    }

    public void setShowWave(boolean show) {
        showWave = show;
        invalidate();
    }

    /** One colour for the water: the front wave in it, the back wave a paler copy. */
    public void setWaveColor(int color) {
        frontWaveColor = color;
        backWaveColor = (color & 0x00FFFFFF) | 0x66000000;
        waveShader = null;
        updateWaveShader();
        invalidate();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        waveShader = null;
        updateWaveShader();
    }

    /** Draws one period of both waves, the water at half height, into the repeating shader. */
    public void updateWaveShader() {
        int width = getWidth();
        int height = getHeight();
        if (width <= 0 || height <= 0 || waveShader != null) {
            return;
        }
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        Paint wavePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        wavePaint.setStrokeWidth(2);
        float amplitude = height * amplitudeRatio;
        float level = height / 2f;
        double frequency = 2 * Math.PI / width;
        float[] back = new float[width];
        wavePaint.setColor(backWaveColor);
        for (int x = 0; x < width; x++) {
            back[x] = (float) (level + amplitude * Math.sin(x * frequency));
            canvas.drawLine(x, back[x], x, height, wavePaint);
        }
        // The front wave is the back one a quarter period later.
        wavePaint.setColor(frontWaveColor);
        int quarter = width / 4;
        for (int x = 0; x < width; x++) {
            canvas.drawLine(x, back[(x + quarter) % width], x, height, wavePaint);
        }
        waveShader = new BitmapShader(bitmap, Shader.TileMode.REPEAT, Shader.TileMode.CLAMP);
        paint.setShader(waveShader);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (!showWave || waveShader == null) {
            return;
        }
        shaderMatrix.setTranslate(waveShiftRatio * getWidth(), (0.5f - waterLevelRatio) * getHeight());
        waveShader.setLocalMatrix(shaderMatrix);
        canvas.drawRect(0, 0, getWidth(), getHeight(), paint);
    }
}
