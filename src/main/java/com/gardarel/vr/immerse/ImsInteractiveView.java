/*
 * Draws a small filled dot with a text label, once at the view's center or twice at the centers of
 * its left and right halves, and while animating sweeps a stroked ring around each dot from the
 * top over about 950 ms. Callers drive it through setState, which starts or stops the ring, hides
 * the view or shows it. A Runnable reposted on a Handler every 10 ms updates the elapsed time and
 * invalidates, and onDraw reads that time together with the points and rectangles that are
 * recomputed on size and radius changes.
 */
package com.gardarel.vr.immerse;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.RectF;
import android.os.Handler;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

/**
 * Custom view for displaying a loading animation during a specific interval of time.
 */
public class ImsInteractiveView extends View {
    final private String strokeColor = "#FF4f85fb";
    final private String fillColor = "#FF4f85fb";

    private Paint strokePaint;
    private Paint fillPaint;

    /**
     * Ring radius in pixels; each indicator's bounding rectangle is its point plus or minus this
     * value.
     */
    private float radius;
    /**
     * Radius in pixels of the filled dot; only drawing reads it, so changing it needs no rectangle
     * update.
     */
    private float centerRadius;
    private Handler handler;
    private String progressTime = "";

    private Point center = new Point();
    private RectF centerRect = new RectF(0, 0, 0, 0);

    private Point rightPoint = new Point();
    private RectF rightRect = new RectF(0, 0, 0, 0);

    private Point leftPoint = new Point();
    private RectF leftRect = new RectF(0, 0, 0, 0);

    private boolean animating = false;
    private int elapsed = 0;
    private long startTime = 0;
    private boolean blink = true;

    private boolean dualScreen = true;

    private int state = 1;

    /**
     * Once 950 ms have passed, elapsed stays clamped at 950, so the ring stays full and the check
     * below stays true. The ticker keeps reposting and flipping blink each tick until stopProgress
     * removes it.
     */
    private Runnable progressTicker = new Runnable() {
            @Override
            public void run() {
                if(elapsed <= 950) {
                    long time = System.currentTimeMillis();
                    if((time - startTime) > 950) {
                        elapsed = 950;
                    } else {
                        elapsed = (int) (time - startTime);
                    }

                    if(elapsed >= 950) {
                        blink = !blink;
                    }

                    invalidate();
                    handler.postDelayed(progressTicker, 10);
                }
            }
        };

    public int getState() { return state; }
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Stopping here keeps the handler from reposting the ticker for a view that has left the
        // window.
        stopProgress();
    }

    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // state 2: hidden
        if(state == 2) {
            return;
        }

        // Dual mode draws one indicator per half of the width, in the same state, text and sweep.
        if(dualScreen) {
            drawIndicator(canvas, rightPoint.x, rightPoint.y, rightRect);
            drawIndicator(canvas, leftPoint.x, leftPoint.y, leftRect);
        } else {
            drawIndicator(canvas, center.x, center.y, centerRect);
        }
    }

    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        center.x = ((this.getWidth()-this.getPaddingLeft()-this.getPaddingRight()) / 2) + this.getPaddingLeft();
        center.y = ((this.getHeight()-this.getPaddingTop()-this.getPaddingBottom()) / 2) +this.getPaddingTop();
        // Passing false skips invalidate because a size change is already followed by a new layout
        // and draw.
        updateLayout(false);
    }

    public void setCenterRadius(float centerRadius) {
        this.centerRadius = dpToPx(centerRadius);
        invalidate();
    }

    public void setDualScreen(boolean dualScreen) {
        this.dualScreen = dualScreen;
        invalidate();
    }

    public void setProgressTime(String text) {
        progressTime = text;
        invalidate();
    }

    public void setRadius(float radius) {
        this.radius = dpToPx(radius);
        // The rectangles are rebuilt from the current points, so the new ring size shows without a
        // size change.
        updateRects();
        invalidate();
    }

    public void setVisibility(int visibility) {
        super.setVisibility(visibility);
        // Any visibility change cancels a running ring, so callers that want it running must call
        // runProgress after this.
        stopProgress();
    }

    private void updatePoints() {
        center.x = ((this.getWidth()-this.getPaddingLeft()-this.getPaddingRight()) / 2) + this.getPaddingLeft();
        center.y = ((this.getHeight()-this.getPaddingTop()-this.getPaddingBottom()) / 2) +this.getPaddingTop();

        Point point = new Point(0, 0);
        // A quarter of the content width either side of center gives the centers of the two
        // halves, e.g. width 800 with no padding gives center 400, left 200 and right 600.
        leftPoint.x = center.x + point.x - ((this.getWidth()-this.getPaddingLeft()-this.getPaddingRight()) / 4);
        leftPoint.y = center.y + point.y;
        rightPoint.x = center.x - point.x + ((this.getWidth()-this.getPaddingLeft()-this.getPaddingRight()) / 4);
        rightPoint.y = center.y + point.y;
    }

    private void updateRects() {
        centerRect.left = center.x - radius;
        centerRect.top = center.y - radius;
        centerRect.right = center.x + radius;
        centerRect.bottom = center.y + radius;

        rightRect.left = rightPoint.x - radius;
        rightRect.top = rightPoint.y - radius;
        rightRect.right = rightPoint.x + radius;
        rightRect.bottom = rightPoint.y + radius;

        leftRect.left = leftPoint.x - radius;
        leftRect.top = leftPoint.y - radius;
        leftRect.right = leftPoint.x + radius;
        leftRect.bottom = leftPoint.y + radius;
    }

    public void runProgress() {
        elapsed = 0;
        animating = true;
        startTime = System.currentTimeMillis();
        blink = true;
        invalidate();
        // startTime is set first because the ticker measures elapsed from it on each run.
        handler.postDelayed(progressTicker, 10);
    }

    private void updateLayout(boolean redraw) {
        updatePoints();
        updateRects();
        if(redraw) {
            invalidate();
        }
    }

    public void stopProgress() {
        elapsed = 0;
        animating = false;
        blink = true;
        invalidate();
        handler.removeCallbacks(progressTicker);
    }

    private Paint createFillPaint(Context context) {
        Paint fillPaint = new Paint();

        fillPaint.setColor(Color.parseColor(this.fillColor));
        fillPaint.setAntiAlias(true);

        return fillPaint;
    }

    private Paint createStrokePaint(Context context) {
        // The 1.5 dp stroke width is converted with the display metrics so the ring line looks
        // equally thick across screen densities.
        float strokeWidth = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1.5f,
                                   context.getResources().getDisplayMetrics());

        Paint strokePaint = new Paint();

        strokePaint.setColor(Color.parseColor(this.strokeColor));
        strokePaint.setStyle(Paint.Style.STROKE);
        strokePaint.setStrokeWidth(strokeWidth);
        strokePaint.setAntiAlias(true);

        return strokePaint;
    }

    public void setState(int state) {
        // states 5 and 6 ignore a switch to state 4
        if((this.state == 5 && state == 4)
           || (this.state == 6 && state == 4)) {
            return;
        }

        // Values other than 1 to 4 match no case and leave state unchanged.
        switch(state) {
        case 4: {
            this.state = state;
            setVisibility(View.VISIBLE);
            stopProgress();
        } break;
        case 3: {
            this.state = state;
            setVisibility(View.VISIBLE);
            // runProgress must follow setVisibility, which calls stopProgress and would otherwise
            // cancel the ring at once.
            runProgress();
        } break;
        case 2: {
            this.state = state;
            setVisibility(View.GONE);
        } break;
        case 1: {
            this.state = state;
            setVisibility(View.VISIBLE);
        } break;
        }
    }

    public ImsInteractiveView(Context context) {
        super(context);
        initView(context);
    }

    public ImsInteractiveView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    private void initView(Context context) {
        strokePaint = createStrokePaint(context);
        fillPaint = createFillPaint(context);
        radius = dpToPx(4);
        centerRadius = dpToPx(1.5f);
        // The no-argument Handler binds to the looper of the constructing thread, so the ticker
        // runs on that thread.
        handler = new Handler();
        animating = false;
    }

    public float dpToPx(float dp) {
        // The 0.5 is added but the result stays a float, e.g. 4 dp at density 2 gives 8.5 px.
        return (dp * getResources().getDisplayMetrics().density) + 0.5f;
    }

    private void drawIndicator(Canvas canvas, float x, float y, RectF rect) {
        canvas.drawCircle(x, y, centerRadius, fillPaint);
        // The label is offset by fixed pixel amounts from the dot, not by measured text width.
        canvas.drawText(progressTime, x - 24, y - 10, fillPaint);

        if(animating) {
            // The sweep uses integer division, e.g. elapsed 475 gives 360 * 475 / 950 = 180
            // degrees, starting at 270, the top of the circle.
            canvas.drawArc(rect, 270, 360 * elapsed / 950, false, strokePaint);
        }
    }
}
