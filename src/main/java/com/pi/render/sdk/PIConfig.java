/*
 * Integer ids for the four preview modes: planet, immersion, fisheye and plane.
 */
package com.pi.render.sdk;

public final class PIConfig {
    public final static int MODE_PLANET = 0; // 星球预览
    public final static int MODE_IMMERSION = 1; // 沉浸预览
    public final static int MODE_FISHEYE = 2; // 鱼眼预览
    public final static int MODE_PLANE = 3; // 平面预览
}
