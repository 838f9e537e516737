// Stand-in for the media SDK's repackaged quaternion math (not served here): rotation quaternion (x, y, z, w) with the members this app calls.
// Conventions: rotateYXZ(y, x, z) post-multiplies rotations about Y, then X, then Z; getEulerAnglesYXZ is its inverse (x = pitch, y = yaw, z = roll).
package com.melsatra.insbase.joml;

public class Quaternionf {

    public float x;
    public float y;
    public float z;
    public float w;

    /** The identity rotation. */
    public Quaternionf() {
        this.w = 1.0f;
    }

    public Quaternionf(float x, float y, float z, float w) {
        this.x = x;
        this.y = y;
        this.z = z;
        this.w = w;
    }

    /** this = this * Ry(angleY) * Rx(angleX) * Rz(angleZ); returns this. */
    public Quaternionf rotateYXZ(float angleY, float angleX, float angleZ) {
        float sy = (float) Math.sin(angleY * 0.5), cy = (float) Math.cos(angleY * 0.5);
        float sx = (float) Math.sin(angleX * 0.5), cx = (float) Math.cos(angleX * 0.5);
        float sz = (float) Math.sin(angleZ * 0.5), cz = (float) Math.cos(angleZ * 0.5);
        mul(0, sy, 0, cy);
        mul(sx, 0, 0, cx);
        mul(0, 0, sz, cz);
        return this;
    }

    /** this = this * (bx, by, bz, bw). */
    private void mul(float bx, float by, float bz, float bw) {
        float nx = w * bx + x * bw + y * bz - z * by;
        float ny = w * by - x * bz + y * bw + z * bx;
        float nz = w * bz + x * by - y * bx + z * bw;
        float nw = w * bw - x * bx - y * by - z * bz;
        x = nx;
        y = ny;
        z = nz;
        w = nw;
    }

    /** Euler angles of this rotation in YXZ order, written to dest (x = about X, y = about Y, z = about Z). */
    public Vector3f getEulerAnglesYXZ(Vector3f dest) {
        float n = x * x + y * y + z * z + w * w;
        float s = n > 0 ? 2.0f / n : 0;
        float m12 = s * (y * z - x * w);
        float m02 = s * (x * z + y * w);
        float m22 = 1 - s * (x * x + y * y);
        float m10 = s * (x * y + z * w);
        float m11 = 1 - s * (x * x + z * z);
        dest.x = (float) Math.asin(Math.max(-1.0f, Math.min(1.0f, -m12)));
        dest.y = (float) Math.atan2(m02, m22);
        dest.z = (float) Math.atan2(m10, m11);
        return dest;
    }

    /** Rotates v in place by this quaternion and returns v. */
    public Vector3f transform(Vector3f v) {
        float n = x * x + y * y + z * z + w * w;
        if (n == 0) {
            return v;
        }
        // q * (v, 0) * conj(q) / |q|^2
        float tx = w * v.x + y * v.z - z * v.y;
        float ty = w * v.y + z * v.x - x * v.z;
        float tz = w * v.z + x * v.y - y * v.x;
        float tw = -x * v.x - y * v.y - z * v.z;
        float rx = tx * w - tw * x - ty * z + tz * y;
        float ry = ty * w - tw * y - tz * x + tx * z;
        float rz = tz * w - tw * z - tx * y + ty * x;
        v.x = rx / n;
        v.y = ry / n;
        v.z = rz / n;
        return v;
    }

    /** Spherical interpolation from this (alpha 0) to target (alpha 1) along the shorter arc, written to dest. */
    public Quaternionf slerp(Quaternionf target, float alpha, Quaternionf dest) {
        float dot = x * target.x + y * target.y + z * target.z + w * target.w;
        float sign = dot < 0 ? -1.0f : 1.0f;
        float absDot = Math.abs(dot);
        float s0, s1;
        if (1.0f - absDot > 1e-6f) {
            double theta = Math.acos(Math.min(1.0f, absDot));
            double sinTheta = Math.sin(theta);
            s0 = (float) (Math.sin((1 - alpha) * theta) / sinTheta);
            s1 = (float) (Math.sin(alpha * theta) / sinTheta);
        } else {
            s0 = 1.0f - alpha;
            s1 = alpha;
        }
        s1 *= sign;
        float nx = s0 * x + s1 * target.x;
        float ny = s0 * y + s1 * target.y;
        float nz = s0 * z + s1 * target.z;
        float nw = s0 * w + s1 * target.w;
        dest.x = nx;
        dest.y = ny;
        dest.z = nz;
        dest.w = nw;
        return dest;
    }

    /** Replaces this with its inverse; returns this. */
    public Quaternionf invert() {
        float n = x * x + y * y + z * z + w * w;
        if (n > 0) {
            x = -x / n;
            y = -y / n;
            z = -z / n;
            w = w / n;
        }
        return this;
    }

    @Override
    public String toString() {
        return "(" + x + " " + y + " " + z + " " + w + ")";
    }
}
