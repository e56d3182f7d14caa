/*
 * Draws a player's ranking history as a line chart: a grey plot area above a white strip of year
 * labels, with one tick per year, a line through the rank points and a circle labelled with the
 * rank at each point. Data arrives through initData. Every onDraw recomputes the layout from the
 * current view size, maps ranks to points with calculation and stores them in the shared
 * RankingData. It then paints background, ticks, years, line and markers in that order.
 */
package com.sap.sonyopentennis.application.players.statschart;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.WindowManager;

import com.sap.sonyopentennis.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * this class is a players ranking view, it can initialize with a rankingdate
 * object
 */
public class RankingView extends View {

	private int mHeight;
	private int mWidth;
	private float mYearWidth;// width for every year tick
	private float mFirstTickAxisX;
	private float mRankHeight;// height for every rank tick
	private float mRankBottom;
	private float mTickYearHeight;
	private float mTickLength;

	/**
	 * Supplied by initData; its points list is replaced on every draw, so the caller's object
	 * changes too.
	 */
	private RankingData mRankingData;
	/**
	 * Five rank tick values in descending order, rebuilt on each draw by generateRanksToDraw.
	 */
	private List<Integer> mRanksToDraw;

	private float mAxisTextSize;
	private int mAxisTextColor;
	private int mLineColor;
	private float mLineWidth;
	private int mBgColor;
	private int mTickColor;

	private float mMarkerSize;
	private int mMarkerColor;
	private int mMarkerLabelColor;
	private float mMarkerLabelTextSize;

	/**
	 * Screen density relative to 160 dpi, e.g. 320 dpi gives 2; it multiplies line width, marker
	 * size, tick stroke and text sizes at paint time.
	 */
	private float mDensityMultiplier;

	/**
	 * Alignment codes read only by drawText: the horizontal ones relate x to the text's left edge,
	 * the vertical ones relate y to its baseline.
	 */
	private static final int HORIZONTAL_ALIGN_LEFT = 0x01;
	private static final int HORIZONTAL_ALIGN_CENTER = 0x02;
	private static final int HORIZONTAL_ALIGN_RIGHT = 0x03;
	private static final int VERTICAL_ALIGN_TOP = 0x04;
	private static final int VERTICAL_ALIGN_CENTER = 0x05;
	private static final int VERTICAL_ALIGN_BOTTOM = 0x06;

	public RankingView(Context context) {
		this(context, null);
	}

	public RankingView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public RankingView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);

		// get attrs
		TypedArray attrArray;
		// Attributes are read by index 0 to 9, so this order must match the declaration order in
		// the RankingView styleable; each default applies when an attribute is unset.
		attrArray = getContext().obtainStyledAttributes(attrs, R.styleable.RankingView);

		mAxisTextSize = attrArray.getDimension(0, 12);
		mAxisTextColor = attrArray.getColor(1,
				Color.argb(0xFF, 0x6D, 0x6E, 0x71));
		mLineColor = attrArray.getColor(2, Color.argb(0xFF, 0x99, 0x9B,
				0x97));
		mLineWidth = attrArray.getDimension(3, 1);
		mBgColor = attrArray.getColor(4,
				Color.argb(0xFF, 0xF7, 0xF7, 0xF7));
		mTickColor = attrArray.getColor(5, Color.argb(0xFF, 0x33, 0x33,
				0x33));
		mMarkerSize = attrArray.getDimension(6, 2);
		mMarkerColor = attrArray.getColor(7,
				Color.argb(0xFF, 0xBB, 0x21, 0x6C));
		;
		mMarkerLabelColor = attrArray.getColor(8,
				Color.argb(0xFF, 0x33, 0x33, 0x33));
		mMarkerLabelTextSize = attrArray.getDimension(9, 12);

		attrArray.recycle();

		DisplayMetrics metrics = new DisplayMetrics();
		WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
		wm.getDefaultDisplay().getMetrics(metrics);

		mDensityMultiplier = (float) metrics.densityDpi / 160;
	}

	public void initData(RankingData model) {
		mRankingData = model;
		invalidate();
	}

	public boolean hasData() {
		return mRankingData != null;
	}

	@Override
	protected void onDraw(Canvas canvas) {

		// Nothing is drawn until initData has supplied a model.
		if (hasData()) {

			mWidth = getWidth();
			mHeight = getHeight();

			// Example: 400 px wide with 4 years gives 100 px per year, with the first tick at x =
			// 50.
			float yearSize = mRankingData.getYears().size();
			mYearWidth = mWidth / yearSize; // compute the width for every year
											// tick
			mFirstTickAxisX = mYearWidth / 2; // the first tick's x axis
			mTickYearHeight = mHeight / 6f; // the height of the year tick's area
			mTickLength = mTickYearHeight / 16; // the height of every small
												// year tick
			mRankBottom = mHeight - mTickYearHeight;// the bottom in rank
			mRankHeight = mRankBottom / 5; // the height of every rank tick

			// calculation must come first because drawLine and drawMarkers read the points it
			// stores; the background goes first among the paints so everything else sits on top.
			calculation();
			drawBackground(canvas);
			drawTick(canvas);
			drawYear(canvas);
			drawLine(canvas);
			drawMarkers(canvas);
		}
	}

	private void drawLine(Canvas canvas) {

		Paint paint = new Paint();
		paint.setStrokeWidth(mLineWidth * mDensityMultiplier);
		paint.setColor(mLineColor);
		paint.setStyle(Paint.Style.STROKE);
		paint.setAntiAlias(true);

		Path path = new Path();
		path.setFillType(Path.FillType.EVEN_ODD);

		// With fewer than three points the path stays empty, so no line appears, though markers
		// are still drawn.
		if (mRankingData.getPoints() != null && mRankingData.getPoints().size() >= 3) {
			for (int i = 0; i < mRankingData.getPoints().size(); i++) {
				Point point = mRankingData.getPoints().get(i);
				if (i == 0) {
					path.moveTo(point.getX(), point.getY());
				} else {
					path.lineTo(point.getX(), point.getY());
				}
			}
		}
		canvas.drawPath(path, paint);
	}

	private void drawMarkers(Canvas canvas) {

		Paint paint = new Paint();
		paint.setStyle(Paint.Style.FILL);
		paint.setColor(mMarkerColor);
		paint.setAntiAlias(true);

		Paint textPaint = new Paint();
		textPaint.setStyle(Paint.Style.FILL);
		textPaint.setColor(mMarkerLabelColor);
		textPaint.setTextSize(mMarkerLabelTextSize * mDensityMultiplier);
		textPaint.setAntiAlias(true);

		Rect textBounds = new Rect();
		// Points and ranks have equal length because calculation builds one point per rank.
		for (int i = 0; i < mRankingData.getPoints().size(); i++) {
			Point point = mRankingData.getPoints().get(i);
			canvas.drawCircle(point.getX(), point.getY(), mMarkerSize * mDensityMultiplier, paint);

			String text = mRankingData.getRanks().get(i).toString();

			textPaint.getTextBounds(text, 0, text.length(), textBounds);

			// The label is raised by half its height and then re-centred by drawText, so its
			// baseline ends two marker radii above the point's centre.
			drawText(text, point.getX(), point.getY() - textBounds.height() / 2 - mMarkerSize * mDensityMultiplier * 2,
					textPaint, canvas, HORIZONTAL_ALIGN_CENTER, VERTICAL_ALIGN_CENTER);

		}
	}

	private void drawBackground(Canvas canvas) {
		Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		paint.setColor(Color.WHITE);
		canvas.drawRect(new RectF(0, 0, mWidth, mHeight), paint); // first white
																	// background
																	// of the
																	// widget

		paint.setColor(mBgColor);
		// The grey area stops tickLength below mRankBottom, exactly where the year ticks end, so
		// the ticks sit at the foot of the grey area and the year labels sit on the white below.
		canvas.drawRect(new RectF(0, 0, mWidth, mHeight - (mTickYearHeight - mTickLength)), paint);// grey
		// background
		// for graph
		// area, visually
		// leaving the
		// tick area
		// white
	}

	/**
	 * prepare the data to draw
	 */
	private void calculation() {
		mRanksToDraw = generateRanksToDraw();

		// With five descending ticks, maxRank is minRank + 4·unit and deltaRank equals unit, so
		// midleRank is the middle tick.
		int maxRank = mRanksToDraw.get(0);
		int minRank = mRanksToDraw.get(mRanksToDraw.size() - 1);
		int midleRank = (maxRank + minRank) / 2;

		int deltaRank = maxRank - mRanksToDraw.get(1);

		if (deltaRank == 0) // to avoid divide zero when only one rank or more
							// but same rank number
			deltaRank = 1;

		// Example: ranks 10, 4, 1 give ticks 13, 10, 7, 4, 1, a middle of 7 and a unit of 3. With
		// mRankBottom 500, one rank unit is 100/3 px, so rank 1 lands at y = 250 − 200 = 50 and
		// rank 10 at y = 350.
		float rankUnitHeight = mRankHeight / deltaRank;// compute the unit
														// height for rank

		List<Integer> ranks = mRankingData.getRanks();

		int length = ranks.size();

		List<Point> points = new ArrayList<Point>();
		float middleHeight = mRankBottom / 2;

		for (int i = 0; i < length; i++) {
			float xAxis = mFirstTickAxisX + mYearWidth * i;

			// Larger rank numbers get larger y, so they plot lower, and the middle tick sits at
			// half the plot height.
			float yAxis = middleHeight + rankUnitHeight * (-midleRank + ranks.get(i)); // the
																						// middle
																						// of
																						// the
																						// component
																						// compute
			points.add(new Point(xAxis, yAxis));
		}

		// Replaces the model's points in place; drawLine and drawMarkers read them from there.
		mRankingData.setPoints(points);
	}

	/**
	 * generate y-axis tick data for player rank,after init will the 5 ticks
	 */
	private List<Integer> generateRanksToDraw() {
		int length = mRankingData.getRanks().size();
		// Sorting a copy keeps the model's ranks in their original year order. An empty ranks list
		// makes get(0) below throw.
		Integer[] temp = new Integer[length];
		System.arraycopy(mRankingData.getRanks().toArray(), 0, temp, 0, length);
		List<Integer> copyListRanks = Arrays.asList(temp);
		Collections.sort(copyListRanks, new Comparator<Integer>() {
			@Override
			public int compare(Integer r1, Integer r2) {
				return r2 - r1;
			}
		});

		int maxRank = copyListRanks.get(0);
		int minRank = copyListRanks.get(length - 1);

		int unit = 0;

		// unit is the range divided by three, rounded up, so three steps above minRank always
		// reach maxRank; e.g. a range of 10 gives a unit of 4. A range of 0 yields five equal
		// ticks.
		if ((maxRank - minRank) % 3 == 0)
			unit = (maxRank - minRank) / 3;
		else
			unit = (maxRank - minRank) / 3 + 1;

		List<Integer> temprank = new ArrayList<Integer>();

		for (int i = 4; i >= 0; i--)
			temprank.add(unit * i + minRank);
		return temprank;
	}

	/**
	 * draw the year ticks
	 * 
	 * @param canvas
	 */
	private void drawTick(Canvas canvas) {

		List<Integer> year = mRankingData.getYears();

		float top = mRankBottom;// top alway the bottom
		float bottom = top + mTickLength;
		float x = mFirstTickAxisX;

		Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		paint.setColor(mTickColor);
		paint.setStyle(Paint.Style.STROKE);
		// The stroke width is a fixed 4 scaled by density, not an attribute.
		paint.setStrokeWidth((float) 4 * mDensityMultiplier);

		for (int i = 0, l = year.size(); i < l; i++) {
			canvas.drawLine(x, top, x, bottom, paint);
			x += mYearWidth;
		}
	}

	/**
	 * draw the year text
	 * 
	 * @param canvas
	 */
	private void drawYear(Canvas canvas) {
		Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		paint.setColor(mAxisTextColor);
		paint.setAntiAlias(true);
		paint.setTextSize(mAxisTextSize * mDensityMultiplier);
		paint.setStyle(Paint.Style.FILL);

		List<Integer> year = mRankingData.getYears();
		float x = mFirstTickAxisX;
		// Centres the labels vertically in the white strip below the grey area.
		float y = mHeight - (mTickYearHeight - mTickLength) / 2;

		for (int i = 0; i < year.size(); i++) {
			drawText(String.valueOf(year.get(i)), x, y, paint, canvas, HORIZONTAL_ALIGN_CENTER, VERTICAL_ALIGN_CENTER);
			x += mYearWidth;
		}
	}

	private void drawText(String text, float x, float y, Paint paint, Canvas canvas, int horizontalAlign,
			int verticalAlign) {
		// Null or empty text is skipped.
		if (text != null && !"".equals(text)) {
			Rect rect = new Rect();
			paint.getTextBounds(text, 0, text.length(), rect);

			float width = paint.measureText(text);
			float height = rect.height();

			float left = 0;
			float top = 0;

			switch (horizontalAlign) {

			case HORIZONTAL_ALIGN_LEFT:
				left = x;
				break;
			case HORIZONTAL_ALIGN_CENTER:
				left = x - width / 2;
				break;
			case HORIZONTAL_ALIGN_RIGHT:
				left = x - width;
				break;
			}

			// Canvas.drawText takes a baseline: TOP puts the top of the text bounds at y, CENTER
			// centres the bounds on y and BOTTOM puts the baseline at y. An unknown code leaves
			// the value at 0.
			switch (verticalAlign) {
			case VERTICAL_ALIGN_TOP:
				top = y + height;
				break;
			case VERTICAL_ALIGN_CENTER:
				top = y + height / 2;
				break;
			case VERTICAL_ALIGN_BOTTOM:
				top = y;
				break;
			}

			canvas.drawText(text, left, top, paint);
		}
	}
}
