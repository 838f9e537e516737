package app.render.callback;

import android.view.MotionEvent;

import java.util.ArrayList;

public class TouchGestureDetector {
    // 触摸手势的回调接口
    // 获取手势的坐标参数，经过处理后传递给回调接口
    public interface GestureListener {
        void onTap(MotionEvent event);
        void onDown(MotionEvent event);
        void onActionUp();
        void onPinchStart(float[] p1, float[] p2);
        void onPinch(float x1, float y1, float x2, float y2);
        void onDrag(float dx, float dy);
    }

    /**
     * Holds pointer ids, not indexes, in press order. Indexes can change between events, so each
     * one is looked up again with findPointerIndex.
     */
    public ArrayList<Integer> pointerIds = new ArrayList<>();
    public float[] lastPoint = new float[2];
    public boolean dragging = false;
    public float[] pinchSpan = new float[2];
    public boolean pinching = false;
    /**
     * Wall-clock milliseconds of the last first press; -1 before any press.
     */
    public long downTime = -1;

    public boolean tapCandidate = false;

    public GestureListener listener;

    public TouchGestureDetector(GestureListener listener) {
        this.listener = listener;
    }

    // 核心代码：触摸事件的传递和回调
    // 单指 拖动
    // 双指 缩放
    // 多指 暂时不处理
    // 抬起时若为快速点击则先回调点击事件，再回调onActionUp
    public void onTouchEvent(MotionEvent event) {
        switch (event.getAction() & MotionEvent.ACTION_MASK) {
            // 第一个点按下
            case MotionEvent.ACTION_DOWN:
                // Stays true only until a drag or a pinch starts.
                tapCandidate = true;
                downTime = System.currentTimeMillis();
                pointerIds.add(event.getPointerId(event.getActionIndex()));
                updateStartPoints(event);
                listener.onDown(event);
                break;
            // 已有点按下，新加入点
            case MotionEvent.ACTION_POINTER_DOWN:
                pointerIds.add(event.getPointerId(event.getActionIndex()));
                updateStartPoints(event);
                break;
            // 非最后一个点抬起
            case MotionEvent.ACTION_POINTER_UP:
                // The cast selects remove(Object), so the id itself is removed rather than the
                // element at that position.
                pointerIds.remove((Integer) event.getPointerId(event.getActionIndex()));
                // Re-bases on the remaining pointers. Without this, the finger left after a pinch
                // would produce one large drag jump.
                updateStartPoints(event);
                break;
            // 按下的点全部抬起
            case MotionEvent.ACTION_UP:
                pointerIds.clear();
                dragging = false;
                // A tap needs release within 300 ms with no drag or pinch. Down at 1000 and up at
                // 1250 is a tap, and onTap comes before onActionUp.
                if (tapCandidate && System.currentTimeMillis() - downTime < 300) {
                    listener.onTap(event);
                }
                listener.onActionUp();
                break;
            // 手势被取消（例如父视图拦截），不回调点击
            case MotionEvent.ACTION_CANCEL:
                pointerIds.clear();
                dragging = false;
                tapCandidate = false;
                listener.onActionUp();
                break;
            // 点在按压状态下移动
            case MotionEvent.ACTION_MOVE:
                // Moves with three or more pointers are ignored.
                if (pointerIds.size() == 1) {
                    int i0 = event.findPointerIndex(pointerIds.get(0));
                    float dx = event.getX(i0) - lastPoint[0];
                    float dy = event.getY(i0) - lastPoint[1];
                    // A drag starts only after 10 px on either axis. Until then lastPoint stays
                    // put: moves of 6 px and then 12 px report one delta of 12.
                    if (dragging || Math.abs(dx) >= 10 || Math.abs(dy) >= 10) {
                        dragging = true;
                        tapCandidate = false;
                        lastPoint[0] = event.getX(i0);
                        lastPoint[1] = event.getY(i0);
                        listener.onDrag(dx, dy);
                    }
                } else if (pointerIds.size() == 2) {
                    int i0 = event.findPointerIndex(pointerIds.get(0));
                    int i1 = event.findPointerIndex(pointerIds.get(1));
                    float dx = Math.abs(event.getX(i0) - event.getX(i1));
                    float dy = Math.abs(event.getY(i0) - event.getY(i1));
                    if (pinching || Math.abs(dx - pinchSpan[0]) >= 10 || Math.abs(dy - pinchSpan[1]) >= 10) {
                        if (!pinching) {
                            pinching = true;
                            tapCandidate = false;
                            listener.onPinchStart(
                                    new float[] {event.getX(i0), event.getY(i0)},
                                    new float[] {event.getX(i1), event.getY(i1)}
                            );
                        }
                        // Passes the spans at pinch start and then the current spans. pinchSpan is
                        // not updated while pinching, so a start of 200×50 that is now 260×50
                        // means the fingers spread 60 px horizontally.
                        listener.onPinch(pinchSpan[0], pinchSpan[1], dx, dy);
                    }
                }
                break;
        }
    }

    // 如果是一个点，记录lastPoint；如果是两个点，计算两个点在x、y方向上的间距，记录pinchSpan
    public final void updateStartPoints(MotionEvent event) {
        // With zero or three or more pointers nothing is recorded.
        if (pointerIds.size() == 1) {
            int i0 = event.findPointerIndex(pointerIds.get(0));
            lastPoint[0] = event.getX(i0);
            lastPoint[1] = event.getY(i0);
            dragging = false;
        } else if (pointerIds.size() == 2) {
            int i0 = event.findPointerIndex(pointerIds.get(0));
            int i1 = event.findPointerIndex(pointerIds.get(1));
            pinchSpan[0] = Math.abs(event.getX(i0) - event.getX(i1));
            pinchSpan[1] = Math.abs(event.getY(i0) - event.getY(i1));
            pinching = false;
        }
    }
}
