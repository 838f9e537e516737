// Stand-in for the render engine's quaternion helpers (not served here): conversions between a rotation and YXZ Euler angles (x pitch, y yaw, z roll).
package com.melsatra.arvbmg.util;

import org.joml.Quaternionf;
import org.joml.Vector3f;

public final class QuaternionfUtil {

    private QuaternionfUtil() {
    }

    public static Vector3f QuatToEuler(Quaternionf quaternion) {
        return quaternion.getEulerAnglesYXZ(new Vector3f());
    }

    public static Quaternionf EulerToEuQaut(Vector3f euler) {
        return new Quaternionf().rotateYXZ(euler.y, euler.x, euler.z);
    }
}
