package com.gardarel.vr.immerse;

public class Vector2 {
	
	public float x;
	public float y;
	
	/**
	 * The vector from (x0, y0) to (x1, y1).
	 */
	public Vector2(float x0, float y0, float x1, float y1) {
		x = x1 - x0;
		y = y1 - y0;
	}
}
