// Stand-in for the app-modified EasyPhotos bitmap sticker view (not served here): only the members this app calls.
package com.huantansheng.easyphotos.models.sticker.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.huantansheng.easyphotos.models.sticker.entity.Location;

import java.util.ArrayList;
import java.util.List;

/**
 * A floor texture placed on the room canvas. It fills its parent and draws, around the canvas centre moved by its
 * offset and turned by its rotation (degrees), the texture at a quarter of its pixel size (the canvas is shown at 4x),
 * the wall outline and the shot/door points. All coordinates are canvas units (room coordinates / 4). A sticker that
 * is not fixed (B false) can be dragged with one finger and turned with two; tapping it, or one of its points, makes
 * it the manager's current sticker.
 * Obfuscated fields: y = the chosen point's id, z = alias, A = resource name, B = fixed (placed from the room),
 * K = the chosen reference point's image ("" when none), L = its label, a_5 / enabled = active.
 */
public class BitmapSticker extends View {
    /** Receives taps: the manager makes the tapped sticker current. */
    public interface OnSelectListener {
        void onSelected(BitmapSticker sticker);
    }

    public String y = "";
    public String z = "";
    public String A = "";
    public boolean B;
    public String K = "";
    public String L = "";
    public boolean a_5;
    public boolean enabled;

    private String label = "";
    private Bitmap bitmap;
    private Bitmap icon;
    private float bitmapW, bitmapH;
    private float[] walls = new float[0];
    private final List<Location> points = new ArrayList<>();
    private final List<Boolean> pointIsDoor = new ArrayList<>();
    private final PointF offset = new PointF();
    private final PointF startOffset = new PointF();
    private float rotation;
    private float startRotation;
    private OnSelectListener selectListener;

    private final Paint bitmapPaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
    private final Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint pointPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    private float lastX, lastY, lastAngle;
    private boolean dragging, moved;

    public BitmapSticker(Context context) {
        this(context, null);
    }

    public BitmapSticker(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BitmapSticker(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        linePaint.setStyle(Paint.Style.STROKE);
        linePaint.setStrokeWidth(0.5f);
        linePaint.setColor(Color.WHITE);
        pointPaint.setColor(Color.parseColor("#FF9800"));
    }

    /** Sets what the sticker shows; w, h (box size, or a new shot's direction) do not change the drawing; shots and doors without a position are not drawn. */
    public void setup(String label, String alias, String name, String filePath, int iconRes, float[] walls,
                      float x, float y, float rotation, float w, float h,
                      List<? extends com.huantansheng.easyphotos.models.sticker.entity.a_2> shots,
                      List<? extends com.huantansheng.easyphotos.models.sticker.entity.a_2> doors) {
        this.label = label == null ? "" : label;
        this.z = alias == null ? "" : alias;
        this.A = name == null ? "" : name;
        this.walls = walls == null ? new float[0] : walls;
        this.offset.set(x, y);
        this.startOffset.set(x, y);
        this.rotation = rotation;
        this.startRotation = rotation;
        loadBitmap(filePath);
        try {
            icon = BitmapFactory.decodeResource(getResources(), iconRes);
        } catch (RuntimeException e) {
            icon = null;
        }
        addPoints(shots, false);
        addPoints(doors, true);
        K = "";
        this.y = "";
        L = this.label;
        for (int i = 0; i < points.size(); i++) {
            if (points.get(i).f) choose(i);
        }
        invalidate();
    }

    private void addPoints(List<? extends com.huantansheng.easyphotos.models.sticker.entity.a_2> list, boolean door) {
        if (list == null) return;
        for (com.huantansheng.easyphotos.models.sticker.entity.a_2 item : list) {
            if (item instanceof Location) {
                points.add((Location) item);
                pointIsDoor.add(door);
            }
        }
    }

    private void loadBitmap(String filePath) {
        if (filePath == null) return;
        BitmapFactory.Options o = new BitmapFactory.Options();
        o.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(filePath, o);
        if (o.outWidth <= 0) return;
        bitmapW = o.outWidth / 4f;
        bitmapH = o.outHeight / 4f;
        int sample = 1;
        while (Math.max(o.outWidth, o.outHeight) / (sample * 2) >= 2048) sample *= 2;
        o = new BitmapFactory.Options();
        o.inSampleSize = sample;
        bitmap = BitmapFactory.decodeFile(filePath, o);
    }

    public void setOnSelectListener(OnSelectListener listener) {
        this.selectListener = listener;
    }

    public PointF getOffset() {
        return new PointF(offset.x, offset.y);
    }

    /** The rotation in the floor plane, in degrees. */
    public float getSRy() {
        return rotation;
    }

    /** Moves the sticker to an offset from the canvas centre. */
    public void a(float x, float y) {
        offset.set(x, y);
        invalidate();
    }

    /** Turns the sticker to a rotation in degrees. */
    public void a(float rotation) {
        this.rotation = rotation;
        invalidate();
    }

    /** Whether the sticker is active. */
    public boolean b() {
        return a_5 || enabled;
    }

    /** Releases the texture. */
    public void a() {
        if (bitmap != null && !bitmap.isRecycled()) bitmap.recycle();
        bitmap = null;
        invalidate();
    }

    private void choose(int index) {
        for (Location p : points) p.f = false;
        Location p = points.get(index);
        p.f = true;
        K = p.d == null ? "" : p.d;
        y = K;
        boolean door = pointIsDoor.get(index);
        L = door ? "connection" : label;
        if (door) z = "门";
    }

    /** The matrix taking room positions (canvas units around the centre) to this view, following moves and turns. */
    private Matrix placement() {
        Matrix m = new Matrix();
        m.postRotate(rotation - startRotation, startOffset.x, startOffset.y);
        m.postTranslate(offset.x - startOffset.x + getWidth() / 2f, offset.y - startOffset.y + getHeight() / 2f);
        return m;
    }

    private float[] pointPosition(Location p) {
        if (p.position == null || p.position.size() < 2 || p.position.get(0) == null || p.position.get(1) == null) return null;
        float[] xy = {p.position.get(0).floatValue() / 4f, p.position.get(1).floatValue() / 4f};
        placement().mapPoints(xy);
        return xy;
    }

    private float pointRadius() {
        return 3f * getResources().getDisplayMetrics().density;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        canvas.save();
        canvas.translate(getWidth() / 2f + offset.x, getHeight() / 2f + offset.y);
        canvas.rotate(rotation);
        if (bitmap != null && !bitmap.isRecycled()) {
            canvas.drawBitmap(bitmap, null, new RectF(-bitmapW / 2, -bitmapH / 2, bitmapW / 2, bitmapH / 2), bitmapPaint);
        }
        canvas.restore();
        if (walls.length >= 4) {
            float[] pts = walls.clone();
            placement().mapPoints(pts);
            Path path = new Path();
            path.moveTo(pts[0], pts[1]);
            for (int i = 2; i + 1 < pts.length; i += 2) path.lineTo(pts[i], pts[i + 1]);
            path.close();
            linePaint.setColor(b() && !B ? Color.parseColor("#FF9800") : Color.WHITE);
            canvas.drawPath(path, linePaint);
        }
        float r = pointRadius();
        for (Location p : points) {
            float[] xy = pointPosition(p);
            if (xy == null) continue;
            if (icon != null) {
                canvas.drawBitmap(icon, null, new RectF(xy[0] - r, xy[1] - r, xy[0] + r, xy[1] + r), bitmapPaint);
            } else {
                pointPaint.setColor(p.f ? Color.parseColor("#FF9800") : Color.WHITE);
                canvas.drawCircle(xy[0], xy[1], r, pointPaint);
            }
            if (p.f) canvas.drawCircle(xy[0], xy[1], r * 1.4f, linePaint);
        }
    }

    private int hitPoint(float x, float y) {
        float r = pointRadius() * 1.5f;
        for (int i = 0; i < points.size(); i++) {
            float[] xy = pointPosition(points.get(i));
            if (xy != null && Math.hypot(xy[0] - x, xy[1] - y) <= r) return i;
        }
        return -1;
    }

    private boolean hitBody(float x, float y) {
        Matrix inverse = new Matrix();
        inverse.postTranslate(-(getWidth() / 2f + offset.x), -(getHeight() / 2f + offset.y));
        inverse.postRotate(-rotation);
        float[] local = {x, y};
        inverse.mapPoints(local);
        return Math.abs(local[0]) <= bitmapW / 2 && Math.abs(local[1]) <= bitmapH / 2;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN: {
                int hit = hitPoint(event.getX(), event.getY());
                if (hit >= 0) {
                    choose(hit);
                    invalidate();
                    if (selectListener != null) selectListener.onSelected(this);
                    return true;
                }
                if (!hitBody(event.getX(), event.getY())) return false;
                dragging = !B;
                moved = false;
                lastX = event.getX();
                lastY = event.getY();
                return true;
            }
            case MotionEvent.ACTION_POINTER_DOWN:
                if (event.getPointerCount() == 2) lastAngle = angle(event);
                return true;
            case MotionEvent.ACTION_MOVE:
                if (!dragging) return true;
                if (event.getPointerCount() >= 2) {
                    float angle = angle(event);
                    rotation += angle - lastAngle;
                    lastAngle = angle;
                    moved = true;
                } else {
                    float dx = event.getX() - lastX, dy = event.getY() - lastY;
                    if (moved || Math.hypot(dx, dy) > 1) {
                        offset.offset(dx, dy);
                        lastX = event.getX();
                        lastY = event.getY();
                        moved = true;
                    }
                }
                invalidate();
                return true;
            case MotionEvent.ACTION_POINTER_UP:
                if (event.getPointerCount() == 2) {
                    int keep = event.getActionIndex() == 0 ? 1 : 0;
                    lastX = event.getX(keep);
                    lastY = event.getY(keep);
                }
                return true;
            case MotionEvent.ACTION_UP:
                dragging = false;
                if (!moved && selectListener != null) selectListener.onSelected(this);
                return true;
            case MotionEvent.ACTION_CANCEL:
                dragging = false;
                return true;
            default:
                return true;
        }
    }

    private static float angle(MotionEvent event) {
        return (float) Math.toDegrees(Math.atan2(event.getY(1) - event.getY(0), event.getX(1) - event.getX(0)));
    }
}
