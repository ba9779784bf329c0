/*
 * Paints the current frame of a PulseEffect's wave state: a gradient-filled path, a half-circle
 * cap at the wave's left edge and a solid white circle at its right edge. Nothing is drawn until
 * setDrawer supplies an effect, and setClear switches to drawing only transparency.
 */
package com.melnovio.theme.personalized.home.customize;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.RectF;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.View;

import com.melnovio.theme.personalized.home.PulseEffect;

public class DrawView extends View {

    private PulseEffect drawer;
    private boolean clear;

    public DrawView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setDrawer(PulseEffect drawer) {
        this.drawer = drawer;
    }

    public void setClear(boolean clear) {
        this.clear = clear;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (drawer == null) {
            return;
        }
        if (clear) {
            canvas.drawColor(Color.TRANSPARENT);
        } else {
            PulseEffect.WaveState ws = drawer.wave;
            // Fades from fully transparent at left to white with alpha 0x77 (119 of 255) at right;
            // CLAMP holds the end colours beyond that span.
            ws.overlayPaint.setShader(new LinearGradient(ws.left, ws.centerY, ws.right, ws.centerY,
                    0, 0x77ffffff, Shader.TileMode.CLAMP));
            ws.whitePaint.setShader(new LinearGradient(ws.right - PulseEffect.WaveState.HALF_SIZE, ws.centerY,
                    ws.right + PulseEffect.WaveState.HALF_SIZE, ws.centerY, 0xffffffff, 0xffffffff, Shader.TileMode.CLAMP));
            canvas.drawPath(ws.path, ws.overlayPaint);
            // Angles count clockwise from 3 o'clock: a start of 270 with sweep 180 draws the right
            // half of the cap, a start of 90 the left half, chosen by reverse.
            canvas.drawArc(new RectF(ws.left - PulseEffect.WaveState.HALF_SIZE, ws.centerY - PulseEffect.WaveState.HALF_SIZE,
                            ws.left + PulseEffect.WaveState.HALF_SIZE, ws.centerY + PulseEffect.WaveState.HALF_SIZE),
                    ws.reverse ? 90.0f : 270.0f, 180.0f, false, ws.overlayPaint);
            canvas.drawCircle(ws.right, ws.centerY, PulseEffect.WaveState.HALF_SIZE,ws.whitePaint);
        }
    }
}
