/*
 * Custom view that draws a three-bar loading animation. onSizeChanged derives the bar width, the
 * range for the tops and staggered start positions from the view size. While loading is true, each
 * onDraw moves every bar's top one step and turns it at the ends before painting. With loading
 * false the bars are drawn frozen where they stopped.
 */
package com.brivetor.pan.components;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import app.iptv.support.LoadingAnimator;

/**
 * Three bars whose tops move between lineStart and lineEnd while loading is set. LoadingAnimator
 * redraws it from its own thread; each frame moves every bar one step and turns it at either end.
 */
public final class LineLoadingView extends View {
    public boolean loading;
    public LoadingAnimator animator;
    public final RectF lineRect = new RectF();
    public final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Number of frames for one full sweep across the range; the step is the range divided by this.
     */
    public int frameRate = 25;
    public float lineWidth, lineStart, lineEnd;
    public float firstPos, secondPos, thirdPos;
    /**
     * forward means the top moves up and its position decreases; the first bar starts moving down,
     * the other two start moving up.
     */
    public boolean firstForward, secondForward = true, thirdForward = true;

    public LineLoadingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(Color.parseColor("#B2000000"));
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        lineWidth = w / 5f;
        lineStart = h * 0.1f;
        lineEnd = h * 0.9f;
        firstPos = lineStart;
        // e.g. h = 100 gives the range 10..90 with tops at 10, 50 and 90, so the bars start out of
        // phase.
        secondPos = (firstPos + lineEnd) / 2;
        thirdPos = lineEnd;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (loading) {
            // With h = 100 and frameRate 25 the step is 80 / 25 = 3.2 px; turn runs before the
            // move, so a top can pass an end by less than one step before it reverses.
            float step = (lineEnd - lineStart) / frameRate;
            firstForward = turn(firstPos, firstForward);
            firstPos += firstForward ? -step : step;
            secondForward = turn(secondPos, secondForward);
            secondPos += secondForward ? -step : step;
            thirdForward = turn(thirdPos, thirdForward);
            thirdPos += thirdForward ? -step : step;
        }
        float[] tops = {firstPos, secondPos, thirdPos};
        for (int i = 0; i < 3; i++) {
            // Bars are lineWidth wide with a gap of one width, e.g. w = 100 places them 0, 40 and
            // 80 px from lineRect.left, each reaching the bottom of the view.
            float left = lineRect.left + i * 2 * lineWidth;
            canvas.drawRect(left, tops[i], left + lineWidth, getHeight(), paint);
        }
    }

    /**
     * A bar moving forward (up) turns at lineStart, one moving back turns at lineEnd.
     */
    private boolean turn(float pos, boolean forward) {
        if (forward && pos <= lineStart) return false;
        if (!forward && pos >= lineEnd) return true;
        return forward;
    }
}
