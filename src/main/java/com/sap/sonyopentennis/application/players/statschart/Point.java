package com.sap.sonyopentennis.application.players.statschart;

/**
 * A position in view pixels, used for triangle corners and ranking markers.
 */
public class Point {
	private float mX;
	private float mY;

	public Point(float x, float y) {
		mX = x;
		mY = y;
	}

	public float getX() {
		return mX;
	}

	public float getY() {
		return mY;
	}
}
