/*
 * Mutable holder for one triangle of the chart. Its label, number and direction come from the
 * caller, while StatsTriangleView overwrites the corner points, number font size, text centre and
 * label-to-number gap on every draw.
 */
package com.sap.sonyopentennis.application.players.statschart;

public class TriangleData {
	private String mLabel;
	private int mNumber;
	private Point[] mPoints;
	/**
	 * Font sizes are in density-independent units that the view multiplies by screen density. The
	 * default number size is replaced by calculate before any draw; the label size of 8 is used as
	 * is unless it is set.
	 */
	private float mLabelFontSize = 8;
	private float mNumberFontSize = 20;
	private float mCenterXAxis;
	private float mCenterYAxis;
	private float mLabelNumberVerticalGap;
	/**
	 * Chooses which way the text block is moved from the centre: true moves it down the screen,
	 * false moves it up.
	 */
	private boolean mUpDirection;
	
	public TriangleData(String label, int number, Point[] points, boolean upDirection) {
		mLabel = label;
		mNumber = number;
		mPoints = points;
		mUpDirection = upDirection;
	}
	
	public String getLabel() {
		return mLabel;
	}
	
	public void setLabel(String label) {
		mLabel = label;
	}
	
	public int getNumber() {
		return mNumber;
	}
	
	public void setNumber(int number) {
		mNumber = number;
	}
	
	public Point[] getPoints() {
		return mPoints;
	}
	
	public void setPoints(Point[] points) {
		mPoints = points;
	}

	public float getLabelFontSize() {
		return mLabelFontSize;
	}

	public void setLabelFontSize(float labelFontSize) {
		mLabelFontSize = labelFontSize;
	}

	public float getNumberFontSize() {
		return mNumberFontSize;
	}

	public void setNumberFontSize(float numberFontSize) {
		mNumberFontSize = numberFontSize;
	}

	public float getCenterXAxis() {
		return mCenterXAxis;
	}

	public void setCenterXAxis(float centerXAxis) {
		mCenterXAxis = centerXAxis;
	}

	public float getCenterYAxis() {
		return mCenterYAxis;
	}

	public void setCenterYAxis(float centerYAxis) {
		mCenterYAxis = centerYAxis;
	}

	public float getLabelNumberVerticalGap() {
		return mLabelNumberVerticalGap;
	}

	public void setLabelNumberVerticalGap(float labelNumberVerticalGap) {
		mLabelNumberVerticalGap = labelNumberVerticalGap;
	}

	public boolean isUpDirection() {
		return mUpDirection;
	}

	public void setUpDirection(boolean upDirection) {
		this.mUpDirection = upDirection;
	}	
}
