// Stand-in for the algorithm library's keyframe smoother (not served here): a Catmull-Rom spline through the points' values over time.
package com.melsatra.algorithm;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class SmoothPoints {

    /** One camera state at a time (angles in radians). */
    public static class Point {
        private double time;
        private float yaw;
        private float pitch;
        private float roll;
        private float preRoll;
        private float fov;
        private float distance;

        public double getTime() {
            return time;
        }

        public void setTime(double time) {
            this.time = time;
        }

        public float getYaw() {
            return yaw;
        }

        public void setYaw(float yaw) {
            this.yaw = yaw;
        }

        public float getPitch() {
            return pitch;
        }

        public void setPitch(float pitch) {
            this.pitch = pitch;
        }

        public float getRoll() {
            return roll;
        }

        public void setRoll(float roll) {
            this.roll = roll;
        }

        public float getPreRoll() {
            return preRoll;
        }

        public void setPreRoll(float preRoll) {
            this.preRoll = preRoll;
        }

        public float getFov() {
            return fov;
        }

        public void setFov(float fov) {
            this.fov = fov;
        }

        public float getDistance() {
            return distance;
        }

        public void setDistance(float distance) {
            this.distance = distance;
        }

        float[] values() {
            return new float[]{yaw, pitch, roll, preRoll, fov, distance};
        }
    }

    private final String tag;
    private final List<Point> points;

    /** tag names the smoother in logs and may be null; points are copied and sorted by prepare(). */
    public SmoothPoints(String tag, List<Point> points) {
        this.tag = tag;
        this.points = points == null ? new ArrayList<>() : new ArrayList<>(points);
    }

    /** Orders the points by time; call before getPoint. */
    public void prepare() {
        Collections.sort(points, Comparator.comparingDouble(Point::getTime));
    }

    /**
     * The spline's state at time t; times outside the points' range give the first or last point's values. Null when there are no
     * points.
     */
    public Point getPoint(double t) {
        int n = points.size();
        if (n == 0) {
            return null;
        }
        Point result = new Point();
        result.setTime(t);
        float[] out;
        if (n == 1 || t <= points.get(0).getTime()) {
            out = points.get(0).values();
        } else if (t >= points.get(n - 1).getTime()) {
            out = points.get(n - 1).values();
        } else {
            int i = 0;
            while (i < n - 2 && t >= points.get(i + 1).getTime()) {
                i++;
            }
            Point p1 = points.get(i);
            Point p2 = points.get(i + 1);
            float[] v0 = points.get(Math.max(i - 1, 0)).values();
            float[] v1 = p1.values();
            float[] v2 = p2.values();
            float[] v3 = points.get(Math.min(i + 2, n - 1)).values();
            double span = p2.getTime() - p1.getTime();
            float u = span > 0 ? (float) ((t - p1.getTime()) / span) : 0f;
            out = new float[v1.length];
            for (int k = 0; k < out.length; k++) {
                out[k] = catmullRom(v0[k], v1[k], v2[k], v3[k], u);
            }
        }
        result.yaw = out[0];
        result.pitch = out[1];
        result.roll = out[2];
        result.preRoll = out[3];
        result.fov = out[4];
        result.distance = out[5];
        return result;
    }

    private static float catmullRom(float p0, float p1, float p2, float p3, float u) {
        float u2 = u * u, u3 = u2 * u;
        return 0.5f * (2 * p1 + (p2 - p0) * u + (2 * p0 - 5 * p1 + 4 * p2 - p3) * u2 + (3 * p1 - p0 - 3 * p2 + p3) * u3);
    }

    @Override
    public String toString() {
        return "SmoothPoints{" + tag + ", " + points.size() + " points}";
    }
}
