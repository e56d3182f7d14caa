/*
 * Draws a square chart of two overlapping filled triangles whose sizes show the share of losses
 * against wins, each with a label and a number written inside it. The caller passes in both
 * TriangleData objects through initData. Each onDraw then recomputes the geometry from the current
 * width and writes the corner points, font size, text centre and gap back into those objects. It
 * then draws the background, the loss triangle, and the win triangle over it. Colours come from
 * styled attributes, and text sizes are scaled by screen density.
 */
package com.sap.sonyopentennis.application.players.statschart;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.WindowManager;

import com.sap.sonyopentennis.R;

public class StatsTriangleView extends View {
	/**
	 * Sizing constants for calculate: the smallest triangle's side is 0.375 of the width, and loss
	 * rates within 0.2 of either end pin the layout to the extreme cases. Font sizes and gaps are
	 * in units that are multiplied by mDensityMultiplier at draw time.
	 */
	private final static float TRIANGLE_MIN_WIDTH = 0.375f;
	/**
	 * Distance, before density scaling, that the text block is moved off the stored triangle
	 * centre: added for up-direction triangles and subtracted otherwise.
	 */
	private final static float TRIANGLE_CENTER_Y_DELTA = 10.0f;
	private final static float RATE_FOR_MIN_WIDTH = 0.2f;
	private final static float NUMBER_MIN_FONT_SIZE = 12.0f;	
	private final static float NUMBER_MAX_FONT_SIZE = 20.0f;
	private final static float LABEL_NUMBER_VERTICAL_MAX_GAP = 20.0f;
	private final static float LABEL_NUMBER_VERTICAL_MIN_GAP = 10.0f;
	private TriangleData mLossTriangleData;
	private TriangleData mWinTriangleData;
	/**
	 * Width captured at draw time. The chart is laid out as a square of this side, so it also
	 * serves as the height.
	 */
	private int mWidth;
	/**
	 * Pixels per density-independent unit, densityDpi / 160; a 320 dpi screen gives 2.
	 */
	private float mDensityMultiplier;
	
	private int mWinTriangleColor = Color.argb(255, 57, 181, 74);
	private int mLossTriangleColor = Color.argb(255, 108, 190, 69);
	private int mBackgroundColor = Color.WHITE;
	private int mWinNumberColor = Color.WHITE;
	private int mLossNumberColor = Color.WHITE;
	private int mWinLabelColor = Color.WHITE;
	private int mLossLabelColor = Color.WHITE;

	public StatsTriangleView(Context context) {
		this(context, null, 0);		
	}
	
	public StatsTriangleView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}
	
	public StatsTriangleView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		// Styled values are read by position 0 to 6 of the StatsTriangleView styleable, and any
		// unset value keeps the field default above. The array is recycled right after reading.
		TypedArray attributes = getContext().obtainStyledAttributes(attrs, R.styleable.StatsTriangleView);
		mWinTriangleColor = attributes.getColor(0, mWinTriangleColor);
		mLossTriangleColor = attributes.getColor(1, mLossTriangleColor);
		mWinNumberColor = attributes.getColor(2, mWinNumberColor);
		mLossNumberColor = attributes.getColor(3, mLossNumberColor);
		mWinLabelColor = attributes.getColor(4, mWinLabelColor);
		mLossLabelColor = attributes.getColor(5, mLossLabelColor);
		mBackgroundColor = attributes.getColor(6, mBackgroundColor);
		attributes.recycle();
		
		DisplayMetrics metrics = new DisplayMetrics();
		WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
		wm.getDefaultDisplay().getMetrics(metrics);
		mDensityMultiplier = metrics.densityDpi / 160f;
	}
	
	/**
	 * Stores both triangles, loss first, and requests a redraw. Until both are non-null, onDraw
	 * draws nothing. Every later draw mutates these objects.
	 */
	public void initData(TriangleData lossTriangle, TriangleData winTriange) {
		mLossTriangleData = lossTriangle;
		mWinTriangleData = winTriange;
		invalidate();
	}
	
	@Override
	protected void onDraw(Canvas canvas) {
		if(!isReadyToRender()) {
			return;
		}
		
		// Geometry is recomputed on every draw, so a size change takes effect without another
		// initData call.
		mWidth = getWidth();
		calculate();
		drawViewBackground(canvas);
		
		// Loss is drawn first so the win triangle paints over any overlap.
		drawTriangle(canvas, mLossTriangleData, mLossTriangleColor, mLossLabelColor, mLossNumberColor);
		drawTriangle(canvas, mWinTriangleData, mWinTriangleColor, mWinLabelColor, mWinNumberColor);		
	}
	
	public boolean isReadyToRender() {
		if(mLossTriangleData == null || mWinTriangleData == null) {
			return false;
		}
		
		return true;
	}
	
	/**
	 * Splits the width by lossRate = losses / (losses + wins), or 0.5 when both are zero. It
	 * stores each triangle's corners, number font size, text centre and label-to-number gap in its
	 * TriangleData. The loss triangle hangs from the top-right corner with its apex down, and the
	 * win triangle stands on the bottom-left corner with its apex up.
	 */
	private void calculate() {
		float lossNumber = mLossTriangleData.getNumber();
		float winNumber = mWinTriangleData.getNumber();
		float lossRate = (lossNumber + winNumber) == 0 ? 0.5f : lossNumber / (lossNumber + winNumber);
		
		Point[] lossPoints = new Point[3];
		Point[] winPoints = new Point[3];        
		float lossTriangleNumberFontSize;
		float lossTriangleCenterXAxis;
		float lossTriangleCenterYAxis;
		float lossTriangleLabelNumberVerticalGap;
		
		float winTriangleNumberFontSize;
		float winTriangleCenterXAxis;
		float winTriangleCenterYAxis;
		float winTriangleLabelNumberVerticalGap;
		
		float minTriangleWidth = mWidth * TRIANGLE_MIN_WIDTH;
		
		// At a loss rate of 0.2 or less, the loss triangle is clamped to the minimum width with
		// the smaller font and gap, and the win triangle spans the whole width.
		if(lossRate <= RATE_FOR_MIN_WIDTH) {
			lossPoints[0] = new Point(mWidth, 0);
			lossPoints[1] = new Point(mWidth - minTriangleWidth, 0);
			lossPoints[2] = new Point(mWidth - minTriangleWidth/2, minTriangleWidth);
			winPoints[0] = new Point(0, mWidth);
			winPoints[1] = new Point(mWidth, mWidth);
			winPoints[2] = new Point(mWidth/2f, 0);
			lossTriangleNumberFontSize = NUMBER_MIN_FONT_SIZE;
			lossTriangleCenterXAxis = mWidth - minTriangleWidth/2;
			lossTriangleCenterYAxis = minTriangleWidth/2;
			lossTriangleLabelNumberVerticalGap = LABEL_NUMBER_VERTICAL_MIN_GAP;			
			winTriangleNumberFontSize = NUMBER_MAX_FONT_SIZE;
			winTriangleCenterXAxis = mWidth/2f;
			winTriangleCenterYAxis = mWidth/2f;
			winTriangleLabelNumberVerticalGap = LABEL_NUMBER_VERTICAL_MAX_GAP;
		} else if(lossRate >= 1 - RATE_FOR_MIN_WIDTH) {
			lossPoints[0] = new Point(0, 0);
			lossPoints[1] = new Point(mWidth, 0);
			lossPoints[2] = new Point(mWidth / 2f, mWidth);
			winPoints[0] = new Point(0, mWidth);
			winPoints[1] = new Point(minTriangleWidth, mWidth);
			winPoints[2] = new Point(minTriangleWidth/2, mWidth - minTriangleWidth);
			lossTriangleNumberFontSize = NUMBER_MAX_FONT_SIZE;
			lossTriangleCenterXAxis = mWidth/2f;
			lossTriangleCenterYAxis = mWidth/2f;
			lossTriangleLabelNumberVerticalGap = LABEL_NUMBER_VERTICAL_MAX_GAP;			
			winTriangleNumberFontSize = NUMBER_MIN_FONT_SIZE;
			winTriangleCenterXAxis = minTriangleWidth / 2;
			winTriangleCenterYAxis = mWidth - minTriangleWidth/2;
			winTriangleLabelNumberVerticalGap = LABEL_NUMBER_VERTICAL_MIN_GAP;
		} else {
			// Between 0.2 and 0.8, sizes are linear in lossRate and meet the clamped cases at both
			// ends. With mWidth 400, the minimum width is 150 and itemWidth is (400 - 150) / 0.6 ≈
			// 416.7. A rate of 0.5 then gives both triangles a width of 150 + 0.3 × 416.7 = 275.
			// At 0.2, loss is 150 and win is 400; at 0.8, loss is 400 and win is 150.
			float itemWidth = (mWidth - minTriangleWidth) / (1 - 2 * RATE_FOR_MIN_WIDTH);
			lossPoints[0] = new Point(mWidth, 0);
			float lossTriangleWidth = minTriangleWidth + (lossRate - RATE_FOR_MIN_WIDTH) * itemWidth;
            lossPoints[1] = new Point(mWidth - lossTriangleWidth, 0);
            lossPoints[2] = new Point(mWidth - lossTriangleWidth/2, lossTriangleWidth);
            winPoints[0] = new Point(0, mWidth);
            float winTriangleWidth = mWidth - (lossRate - RATE_FOR_MIN_WIDTH) * itemWidth;
            winPoints[1] = new Point(winTriangleWidth, mWidth);
            winPoints[2] = new Point(winTriangleWidth/2, mWidth - winTriangleWidth);
            
            // Font size and gap move the same way: at a rate of 0.5, both numbers get 12 + 0.3 ×
            // 13.3 = 16 and both gaps get 10 + 0.3 × 16.7 = 15.
            float itemFontSize =  (NUMBER_MAX_FONT_SIZE - NUMBER_MIN_FONT_SIZE) / (1 - 2 * RATE_FOR_MIN_WIDTH);
            lossTriangleNumberFontSize = NUMBER_MIN_FONT_SIZE + (lossRate - RATE_FOR_MIN_WIDTH) * itemFontSize;
            lossTriangleCenterXAxis = mWidth - lossTriangleWidth/2;
            lossTriangleCenterYAxis = lossTriangleWidth/2;
			
            float itemLabelNumberGap = (LABEL_NUMBER_VERTICAL_MAX_GAP - LABEL_NUMBER_VERTICAL_MIN_GAP) / (1 - 2 * RATE_FOR_MIN_WIDTH);
            lossTriangleLabelNumberVerticalGap = LABEL_NUMBER_VERTICAL_MIN_GAP + (lossRate - RATE_FOR_MIN_WIDTH) * itemLabelNumberGap;           
            
            winTriangleNumberFontSize = NUMBER_MAX_FONT_SIZE - (lossRate - RATE_FOR_MIN_WIDTH) * itemFontSize;
            winTriangleCenterXAxis = winTriangleWidth/2;
            winTriangleCenterYAxis = mWidth - winTriangleWidth/2;
            winTriangleLabelNumberVerticalGap = LABEL_NUMBER_VERTICAL_MAX_GAP - (lossRate - RATE_FOR_MIN_WIDTH) * itemLabelNumberGap; 	
		}
		
		// New point arrays replace whatever the TriangleData held, including the points passed to
		// its constructor.
		mLossTriangleData.setPoints(lossPoints);
		mWinTriangleData.setPoints(winPoints);
		mLossTriangleData.setNumberFontSize(lossTriangleNumberFontSize);
		mLossTriangleData.setCenterXAxis(lossTriangleCenterXAxis);
		mLossTriangleData.setCenterYAxis(lossTriangleCenterYAxis);
		mLossTriangleData.setLabelNumberVerticalGap(lossTriangleLabelNumberVerticalGap);		
		mWinTriangleData.setNumberFontSize(winTriangleNumberFontSize);
		mWinTriangleData.setCenterXAxis(winTriangleCenterXAxis);
		mWinTriangleData.setCenterYAxis(winTriangleCenterYAxis);
		mWinTriangleData.setLabelNumberVerticalGap(winTriangleLabelNumberVerticalGap);
	}
	
	private void drawViewBackground(Canvas canvas) {
		Paint bgPainter = new Paint();
		bgPainter.setColor(mBackgroundColor);
		// The background is a square of side mWidth, matching the coordinate space of the
		// triangles.
		Rect backgroundRect = new Rect(0, 0, mWidth, mWidth);
		canvas.drawRect(backgroundRect, bgPainter);
	}
	
	private void drawTriangle(Canvas canvas, TriangleData triangleData, int triangleColor, int labelColor, int numberColor) {
		drawTriangleShape(canvas, triangleData, triangleColor);
		drawTriangleLabelAndNumber(canvas, triangleData, labelColor, numberColor);
	}
	
	private void drawTriangleShape(Canvas canvas, TriangleData triangleData, int triangleColor) {
		Point[] points = triangleData.getPoints();
		// Fewer than three points cannot form a triangle, so nothing is drawn.
		if(points == null || points.length < 3) {
            return;
        }

        Paint paint = new Paint();
        paint.setStrokeWidth(2.0f);
        paint.setColor(triangleColor);
        paint.setStyle(Paint.Style.FILL_AND_STROKE);
        paint.setAntiAlias(true);
		Path path = new Path();
		path.setFillType(Path.FillType.EVEN_ODD);
		
		// Builds the outline by moving to the first point, drawing lines through the rest and back
		// to the first, then closing the path. FILL_AND_STROKE with a 2 px stroke paints the area
		// plus an antialiased edge in the same colour.
		for(int i = 0; i < points.length; i++) {
			if(i == 0) {
				path.moveTo(points[i].getX(), points[i].getY());
			} else if(i == points.length - 1) {
				path.lineTo(points[i].getX(), points[i].getY());
				path.lineTo(points[0].getX(), points[0].getY());
			} else {
				path.lineTo(points[i].getX(), points[i].getY());
			}
		}
		
		path.close();
		canvas.drawPath(path, paint);
	}
	
	/**
	 * Centres a label above a number at the triangle's stored centre. Both text sizes are the
	 * TriangleData sizes times mDensityMultiplier, and the label must be non-null because its
	 * length is read.
	 */
	private void drawTriangleLabelAndNumber(Canvas canvas, TriangleData triangleData, int labelColor, int numberColor) {
		Paint labelPaint = new Paint();
		labelPaint.setColor(labelColor);
		labelPaint.setTextSize(triangleData.getLabelFontSize() * mDensityMultiplier);
		labelPaint.setAntiAlias(true);
		Paint numberPaint = new Paint();
		numberPaint.setColor(numberColor);
		numberPaint.setTextSize(triangleData.getNumberFontSize() * mDensityMultiplier);
		numberPaint.setAntiAlias(true);
		Rect labelRect = new Rect();
		labelPaint.getTextBounds(triangleData.getLabel(), 0, triangleData.getLabel().length(), labelRect);
		Rect numberRect = new Rect();
		numberPaint.getTextBounds(String.valueOf(triangleData.getNumber()), 0, String.valueOf(triangleData.getNumber()).length(), numberRect);
		// The block height is label height plus scaled gap plus number height. The label baseline
		// puts its top at y - total/2 and the number baseline sits at y + total/2, so the block is
		// vertically centred on y.
		float labelNumberTotalHeight = labelRect.height() + triangleData.getLabelNumberVerticalGap() * mDensityMultiplier + numberRect.height();
		float y;
		// Screen y grows downward, so up-direction triangles have their text moved down by the
		// scaled delta and the others moved up.
		if(triangleData.isUpDirection()) {
			y = triangleData.getCenterYAxis() + TRIANGLE_CENTER_Y_DELTA * this.mDensityMultiplier;
		} else {
			y = triangleData.getCenterYAxis() - TRIANGLE_CENTER_Y_DELTA * this.mDensityMultiplier;
		}
		
		// Horizontal centring uses measureText, the advance width, rather than the bounds
		// rectangle.
		float labelX = triangleData.getCenterXAxis() - labelPaint.measureText(triangleData.getLabel()) / 2;
		float labelY = y - labelNumberTotalHeight / 2 + labelRect.height();
		float numberX = triangleData.getCenterXAxis() - numberPaint.measureText(String.valueOf(triangleData.getNumber())) / 2;
		float numberY = y + labelNumberTotalHeight / 2;
		canvas.drawText(triangleData.getLabel(), labelX, labelY, labelPaint);
		canvas.drawText(String.valueOf(triangleData.getNumber()), numberX, numberY, numberPaint);
	}
}
