package com.gardarel.vr.immerse;

public class Vector2 {
	
	public float x;
	public float y;
	
	/**
	 * Only x1 and y1 are stored; x0 and y0 are ignored.
	 */
	public Vector2(float x0, float y0, float x1, float y1) {
		x = x1;
		y = y1;
	}
}
