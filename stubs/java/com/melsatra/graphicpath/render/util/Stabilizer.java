// Stand-in for the graphics engine's gyro stabilizer (not served here): without gyro data every view camera looks straight ahead.
package com.melsatra.graphicpath.render.util;

import org.joml.Vector3f;

public class Stabilizer {

    /** Euler angles (x pitch, y yaw, z roll, radians) of the render camera at a time; all 0 here. */
    public Vector3f getEulerAnglesForRenderCamera(double timeMs, int camera) {
        return new Vector3f();
    }
}
