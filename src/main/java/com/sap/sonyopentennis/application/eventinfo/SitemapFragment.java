/*
 * Shows a scrollable site map with seven category icons: tapping one gives only that icon its
 * selected drawable, rebuilds the pin overlay from that category's coordinate and name resources,
 * and jumps the map to a fixed, density-scaled offset. Icons, pins, the overlay and the popup
 * label all send taps to the same onClick, which tells them apart: a pin opens its label, anything
 * else closes the open one. Pins and the label are placed in a FrameLayout by margins, and the
 * label takes a second layout pass to centre itself once its size is known. After each click the
 * tab table is re-added to the root so it stays drawn above the map. init must run before any
 * click, since it sets the density and every view field the other methods read.
 */
package com.sap.sonyopentennis.application.eventinfo;

import android.content.Context;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.AppCompatImageView;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.view.ViewTreeObserver.OnGlobalLayoutListener;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.FrameLayout.LayoutParams;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TableLayout;
import android.widget.TextView;

import com.sap.sonyopentennis.R;
import com.sap.sonyopentennis.application.fragments.BaseFragment;

public class SitemapFragment extends BaseFragment implements OnClickListener {

	Button mBtnX;
	/**
	 * Subtracted from each resource coordinate before scaling, so a pin's top-left sits 8 units
	 * left of and 34 units above the listed point; for x=100 at density 2 the left margin is
	 * (100-8)*2 = 184.
	 */
	private static final int PIN_WIDTH = 8;
	private static final int PIN_HEIGHT = 34;

	/**
	 * Category icons; each onClick case gives exactly one of them its selected drawable and the
	 * other six their plain ones.
	 */
	ImageView mImgCourt, mImgFood, mImgToilets, mImgFirstAid, mImgTransp,
			mImgGate, mImgShop;
	/**
	 * Stays 0 until init runs, so applyDensity returns 0 for every input if called earlier.
	 */
	private float mScreenDensity;
	HorizontalScrollView mHcMap;
	/**
	 * Pin overlay: clearPins empties it, and pins and the label are positioned in it only through
	 * leftMargin and topMargin.
	 */
	FrameLayout mAbsMap;
	ScrollView mScrollViewMap;

	@Override
	public View createView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Inflated with attachToRoot false; the returned view is attached by the fragment
		// machinery.
		View v = inflater.inflate(R.layout.frag_sitemap, container, false);
		ImageView map = (ImageView) v.findViewById(R.id.map_image);
		map.setImageResource(R.drawable.img_visitorinfo_map);
		return v;
	}

	@Override
	public void onViewCreated() {
		super.onViewCreated();
		// Every field that onClick and the pin builders read is set in init, so clicks cannot be
		// handled before this runs.
		init();
	}

	private void init() {
		mScreenDensity = getResources().getDisplayMetrics().density;
		mTableLayout = (TableLayout) findViewById(R.id.map_view);
		// Drawn above the map from the start; resetTabs repeats this after each later change to
		// the overlay.
		mTableLayout.bringToFront();
		mAbsMap = (FrameLayout) findViewById(R.id.absl_visit_map);
		mImgCourt = (ImageView) findViewById(R.id.vi_courts);
		mImgFood = (ImageView) findViewById(R.id.vi_food);
		mImgToilets = (ImageView) findViewById(R.id.vi_toilets);
		mImgFirstAid = (ImageView) findViewById(R.id.vi_firstaid);
		mImgTransp = (ImageView) findViewById(R.id.vi_transport);
		mImgGate = (ImageView) findViewById(R.id.vi_gates);
		mImgShop = (ImageView) findViewById(R.id.vi_shop);

		mImgCourt.setOnClickListener(this);
		mImgFood.setOnClickListener(this);
		mImgToilets.setOnClickListener(this);
		mImgFirstAid.setOnClickListener(this);
		mImgTransp.setOnClickListener(this);
		mImgGate.setOnClickListener(this);
		mImgShop.setOnClickListener(this);
		// Taps on empty parts of the overlay reach onClick, match no case and are not a pin, so
		// they only close the label.
		mAbsMap.setOnClickListener(this);
		// The pin overlay passes touches on to its own handling
		mAbsMap.setOnTouchListener(new OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// Because this returns false, the view's own touch handling runs, so the
				// click listener set on mAbsMap is fired by taps. Pin children are offered the
				// touch first by normal dispatch.
				return false;
			}
		});

		mHcMap = (HorizontalScrollView) findViewById(R.id.visit_hscroll);
		mScrollViewMap = (ScrollView) findViewById(R.id.Scroll);

		// Scroll the map to its initial position after a short delay
		new Handler().postDelayed(new Runnable() {

			@Override
			public void run() {
				mHcMap.smoothScrollTo(280, 100);
			}
		}, 2000);
	}

	/**
	 * removeAllViewsInLayout drops every child, pins and any open label alike, but skips the
	 * redraw that removeAllViews makes, so invalidate is called here; the null check lets this run
	 * before init.
	 */
	private void clearPins() {
		if (mAbsMap != null) {
			mAbsMap.removeAllViewsInLayout();
			mAbsMap.invalidate();
		}
	}

	@Override
	public void onClick(View v) {
		// Only the seven category icons have ids matching a case; pins are built here without an
		// id, and neither the overlay nor the label matches, so for those only the code after the
		// switch runs.
		switch (v.getId()) {

		// Each case selects its own icon, resets the other six to plain drawables and clears their
		// backgrounds (the chosen icon's background is left as is), rebuilds the pins, then jumps
		// both scroll views to one scaled offset; courts at density 2 goes to (130, 336).
		case R.id.vi_courts:
			mImgCourt
					.setImageResource(R.drawable.ic_visitorinfo_nav_courts_selected);
			mImgFood.setImageResource(R.drawable.ic_visitorinfo_nav_food);
			mImgToilets.setImageResource(R.drawable.ic_visitorinfo_nav_toilets);
			mImgFirstAid
					.setImageResource(R.drawable.ic_visitorinfo_nav_firstaid);
			mImgTransp
					.setImageResource(R.drawable.ic_visitorinfo_nav_transport);
			mImgGate.setImageResource(R.drawable.ic_visitorinfo_nav_gates);
			mImgShop.setImageResource(R.drawable.ic_visitorinfo_nav_shopping);

			mImgFood.setBackgroundResource(R.drawable.transparent);
			mImgToilets.setBackgroundResource(R.drawable.transparent);
			mImgFirstAid.setBackgroundResource(R.drawable.transparent);
			mImgTransp.setBackgroundResource(R.drawable.transparent);
			mImgGate.setBackgroundResource(R.drawable.transparent);
			mImgShop.setBackgroundResource(R.drawable.transparent);
			createCourtPinImages();
			// scrollTo jumps at once, unlike the smoothScrollTo used for the delayed scroll in
			// init.
			mHcMap.scrollTo(applyDensity(65), applyDensity(168));
			mScrollViewMap.scrollTo(applyDensity(65), applyDensity(168));

			break;
		case R.id.vi_food:
			mImgFood.setImageResource(R.drawable.ic_visitorinfo_nav_food_selected);
			mImgCourt.setImageResource(R.drawable.ic_visitorinfo_nav_courts);
			mImgToilets.setImageResource(R.drawable.ic_visitorinfo_nav_toilets);
			mImgFirstAid.setImageResource(R.drawable.ic_visitorinfo_nav_firstaid);
			mImgTransp.setImageResource(R.drawable.ic_visitorinfo_nav_transport);
			mImgGate.setImageResource(R.drawable.ic_visitorinfo_nav_gates);
			mImgShop.setImageResource(R.drawable.ic_visitorinfo_nav_shopping);

			mImgCourt.setBackgroundResource(R.drawable.transparent);
			mImgToilets.setBackgroundResource(R.drawable.transparent);
			mImgFirstAid.setBackgroundResource(R.drawable.transparent);
			mImgTransp.setBackgroundResource(R.drawable.transparent);
			mImgGate.setBackgroundResource(R.drawable.transparent);
			mImgShop.setBackgroundResource(R.drawable.transparent);

			createFoodPinImages();
			mHcMap.scrollTo(applyDensity(425), applyDensity(168));
			mScrollViewMap.scrollTo(applyDensity(425), applyDensity(168));

			break;
		case R.id.vi_toilets:
			mImgToilets
					.setImageResource(R.drawable.ic_visitorinfo_nav_toilets_selected);
			mImgFood.setImageResource(R.drawable.ic_visitorinfo_nav_food);
			mImgCourt.setImageResource(R.drawable.ic_visitorinfo_nav_courts);
			mImgFirstAid
					.setImageResource(R.drawable.ic_visitorinfo_nav_firstaid);
			mImgTransp
					.setImageResource(R.drawable.ic_visitorinfo_nav_transport);
			mImgGate.setImageResource(R.drawable.ic_visitorinfo_nav_gates);
			mImgShop.setImageResource(R.drawable.ic_visitorinfo_nav_shopping);

			mImgCourt.setBackgroundResource(R.drawable.transparent);
			mImgFood.setBackgroundResource(R.drawable.transparent);
			mImgFirstAid.setBackgroundResource(R.drawable.transparent);
			mImgTransp.setBackgroundResource(R.drawable.transparent);
			mImgGate.setBackgroundResource(R.drawable.transparent);
			mImgShop.setBackgroundResource(R.drawable.transparent);

			// Restrooms use offset (330, 100), scaled by density before both scroll calls.
			createRestroomsPinImages();
			mHcMap.scrollTo(applyDensity(330), applyDensity(100));
			mScrollViewMap.scrollTo(applyDensity(330), applyDensity(100));

			break;

		case R.id.vi_transport:

			mImgTransp
					.setImageResource(R.drawable.ic_visitorinfo_nav_transport_selected);
			mImgFirstAid.setImageResource(R.drawable.ic_visitorinfo_nav_firstaid);
			mImgToilets.setImageResource(R.drawable.ic_visitorinfo_nav_toilets);
			mImgFood.setImageResource(R.drawable.ic_visitorinfo_nav_food);
			mImgCourt.setImageResource(R.drawable.ic_visitorinfo_nav_courts);
			mImgGate.setImageResource(R.drawable.ic_visitorinfo_nav_gates);
			mImgShop.setImageResource(R.drawable.ic_visitorinfo_nav_shopping);
			mImgCourt.setBackgroundResource(R.drawable.transparent);
			mImgFood.setBackgroundResource(R.drawable.transparent);
			mImgToilets.setBackgroundResource(R.drawable.transparent);
			mImgFirstAid.setBackgroundResource(R.drawable.transparent);
			mImgGate.setBackgroundResource(R.drawable.transparent);
			mImgShop.setBackgroundResource(R.drawable.transparent);
			createTransportPinImages();
			mHcMap.scrollTo(applyDensity(0), applyDensity(168));
			mScrollViewMap.scrollTo(applyDensity(0), applyDensity(168));

			break;

		case R.id.vi_firstaid:

			mImgFirstAid
					.setImageResource(R.drawable.ic_visitorinfo_nav_firstaid_selected);
			mImgToilets.setImageResource(R.drawable.ic_visitorinfo_nav_toilets);
			mImgFood.setImageResource(R.drawable.ic_visitorinfo_nav_food);
			mImgCourt.setImageResource(R.drawable.ic_visitorinfo_nav_courts);
			mImgTransp
					.setImageResource(R.drawable.ic_visitorinfo_nav_transport);
			mImgGate.setImageResource(R.drawable.ic_visitorinfo_nav_gates);
			mImgShop.setImageResource(R.drawable.ic_visitorinfo_nav_shopping);

			mImgCourt.setBackgroundResource(R.drawable.transparent);
			mImgFood.setBackgroundResource(R.drawable.transparent);
			mImgToilets.setBackgroundResource(R.drawable.transparent);
			mImgTransp.setBackgroundResource(R.drawable.transparent);
			mImgGate.setBackgroundResource(R.drawable.transparent);
			mImgShop.setBackgroundResource(R.drawable.transparent);
			createFirstAidPinImages();
			mHcMap.scrollTo(applyDensity(425), applyDensity(50));
			mScrollViewMap.scrollTo(applyDensity(425), applyDensity(50));

			break;

		case R.id.vi_gates:

			mImgGate.setImageResource(R.drawable.ic_visitorinfo_nav_gates_selected);
			mImgTransp
					.setImageResource(R.drawable.ic_visitorinfo_nav_transport);
			mImgFirstAid
					.setImageResource(R.drawable.ic_visitorinfo_nav_firstaid);
			mImgToilets.setImageResource(R.drawable.ic_visitorinfo_nav_toilets);
			mImgFood.setImageResource(R.drawable.ic_visitorinfo_nav_food);
			mImgCourt.setImageResource(R.drawable.ic_visitorinfo_nav_courts);
			mImgShop.setImageResource(R.drawable.ic_visitorinfo_nav_shopping);

			mImgCourt.setBackgroundResource(R.drawable.transparent);
			mImgFood.setBackgroundResource(R.drawable.transparent);
			mImgToilets.setBackgroundResource(R.drawable.transparent);
			mImgFirstAid.setBackgroundResource(R.drawable.transparent);
			mImgTransp.setBackgroundResource(R.drawable.transparent);
			mImgShop.setBackgroundResource(R.drawable.transparent);
			createGatesPinImages();
			mHcMap.scrollTo(applyDensity(250), applyDensity(0));
			mScrollViewMap.scrollTo(applyDensity(250), applyDensity(0));

			break;
		case R.id.vi_shop:
			mImgShop.setImageResource(R.drawable.ic_visitorinfo_nav_shopping_selected);
			mImgGate.setImageResource(R.drawable.ic_visitorinfo_nav_gates);
			mImgTransp
					.setImageResource(R.drawable.ic_visitorinfo_nav_transport);
			mImgFirstAid
					.setImageResource(R.drawable.ic_visitorinfo_nav_firstaid);
			mImgToilets.setImageResource(R.drawable.ic_visitorinfo_nav_toilets);
			mImgFood.setImageResource(R.drawable.ic_visitorinfo_nav_food);
			mImgCourt.setImageResource(R.drawable.ic_visitorinfo_nav_courts);

			mImgCourt.setBackgroundResource(R.drawable.transparent);
			mImgFood.setBackgroundResource(R.drawable.transparent);
			mImgToilets.setBackgroundResource(R.drawable.transparent);
			mImgFirstAid.setBackgroundResource(R.drawable.transparent);
			mImgTransp.setBackgroundResource(R.drawable.transparent);
			mImgGate.setBackgroundResource(R.drawable.transparent);

			createShoppingPinImages();
			// Shopping reuses the gates offset, so both categories land on (250, 0) before
			// scaling.
			mHcMap.scrollTo(applyDensity(250), applyDensity(0));
			mScrollViewMap.scrollTo(applyDensity(250), applyDensity(0));
			break;
		}
		/**
		 * Hides any visible label and shows the new one except for non-pin
		 * views.
		 */

		if (v instanceof MyImageView) {
			// Closed first so at most one label is open: showLabel overwrites mRelativeLayout, and
			// hideLabel only removes the view that field holds.
			hideLabel();
			MyImageView pin = (MyImageView) v;
			// pin.x and pin.y are the scaled margins the pin was placed with, so the label is
			// anchored to the pin's top-left corner.
			showLabel(pin.label, pin.x, pin.y);
		} else {
			hideLabel();
		}
		// Runs after every click, including pin and label taps, so the table ends up drawn above
		// whatever the click added.
		resetTabs();
	}

	/**
	 * Removing and re-adding makes the table the last child of the root, so it draws above the
	 * map; addView reuses the layout params the table already holds. The cast throws
	 * ClassCastException if the root is not a RelativeLayout.
	 */
	private void resetTabs() {

		((RelativeLayout) getRootView()).removeView(mTableLayout);
		((RelativeLayout) getRootView()).addView(mTableLayout);

		mTableLayout.bringToFront();

	}

	/**
	 * Most recently inflated label; hideLabel and the layout listener act on whatever this field
	 * holds when they run.
	 */
	RelativeLayout mRelativeLayout;

	/**
	 * Adds the label to a position in the pin layout. Markers width and height
	 * are 8 and 34 pixels, so we lay out the label such that it points exactly
	 * to the co-ordinate. We set x,y margins of the label and allow the label
	 * layout parameters to be size[Wrap content,Wrap content]. Once the width
	 * of the label (w) is known to the parent, we shift the label by w/2 units
	 * which makes it top-centered.
	 */

	boolean isLabelVisible;

	/**
	 * Adds the label at the negated margins (-x, -y), then on the next global layout reads its
	 * measured size and moves it so its bottom edge sits at y and its horizontal centre at x. With
	 * x=184, y=332, w=60, h=40 it ends at left 154, top 292. isLabelVisible is set after addView,
	 * but layout runs later, so the listener already sees true.
	 */
	private void showLabel(final String msg, int x, int y) {
		mRelativeLayout = (RelativeLayout) View.inflate(getActivity(), R.layout.sitemap_label, null);
		final TextView tv = (TextView) mRelativeLayout
				.findViewById(R.id.sitemap_label_text);
		tv.setText(msg);
		// Taps on the label reach onClick, match no case and are not a pin, so they close it.
		mRelativeLayout.setOnClickListener(this);

		mRelativeLayout.getViewTreeObserver().addOnGlobalLayoutListener(
				new OnGlobalLayoutListener() {
					@Override
					public void onGlobalLayout() {
						// If the label was hidden before its first layout, it is not moved.
						if (isLabelVisible) {

							// Removed before the re-add below, so the layout that re-add triggers
							// does not run this listener again.
							mRelativeLayout.getViewTreeObserver()
									.removeGlobalOnLayoutListener(this);
							int w = mRelativeLayout.getWidth();
							int h = mRelativeLayout.getHeight();
							// Removing and re-adding with the changed params applies the new
							// margins and leaves the label as the overlay's last child, above
							// every pin.
							mAbsMap.removeView(mRelativeLayout);
							LayoutParams parm = (LayoutParams) mRelativeLayout
									.getLayoutParams();
							// The margins were stored negated, so negating again restores x and y
							// before the shift; e.g. stored -184 with w=60 gives 184-30 = 154.
							parm.leftMargin = (-parm.leftMargin) - w / 2;
							parm.topMargin = -parm.topMargin - h;
							mAbsMap.addView(mRelativeLayout, parm);

							// Keeps the tab table the root's last child now that the overlay has
							// changed again.
							resetTabs();

						}
					}
				});

		final LayoutParams params = new LayoutParams(

		LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);

		// Negated so the listener can get x and y back from the params alone; until then the label
		// sits up and left of the overlay's origin.
		params.leftMargin = -x;
		params.topMargin = -y;
		mAbsMap.addView(mRelativeLayout, params);
		isLabelVisible = true;

	}

	/**
	 * The flag makes repeat calls, or calls with no label open, do nothing.
	 */
	private void hideLabel() {
		if (isLabelVisible) {
			mAbsMap.removeView(mRelativeLayout);
			isLabelVisible = false;
			mAbsMap.invalidate();
		}

	}

	/**
	 * Rebuilds the overlay with one pin per entry of courts_x; courts_y and
	 * tennis_courts_pin_names must have at least as many entries, or the loop throws
	 * ArrayIndexOutOfBoundsException.
	 */
	private void createCourtPinImages() {

		final Context context = getActivity();
		clearPins();
		Resources resources = getResources();

		int[] xPos = resources.getIntArray(R.array.courts_x);
		int[] yPos = resources.getIntArray(R.array.courts_y);
		final String[] names = resources.getStringArray(R.array.tennis_courts_pin_names);

		for (int i = 0; i < xPos.length; i++) {
			final int x = applyDensity(xPos[i] - PIN_WIDTH);
			final int y = applyDensity(yPos[i] - PIN_HEIGHT);

			LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT,
					LayoutParams.WRAP_CONTENT);
			params.topMargin = y;
			params.leftMargin = x;
			final String name = names[i];
			
			final MyImageView img = new MyImageView(context, name, x, y);
			// Replaced by the FrameLayout params passed to addView below, which carry the margins
			// that position the pin.
			img.setLayoutParams(new ViewGroup.LayoutParams(
					ViewGroup.LayoutParams.WRAP_CONTENT,
					ViewGroup.LayoutParams.WRAP_CONTENT));

			img.setImageResource(R.drawable.ico_visitorinfo_pin);
			// All-zero ARGB, a fully transparent background behind the pin drawable.
			img.setBackgroundColor(0x00000000);
			img.setOnClickListener(this);
			// Each pin loads its own Animation from R.anim.pins, so no instance is shared between
			// pins; start makes it begin on the pin's next draw.
			Animation trnasltae = AnimationUtils.loadAnimation(context,
					R.anim.pins);
			img.setAnimation(trnasltae);
			mAbsMap.addView(img, params);
			trnasltae.start();

		}

	}

	/**
	 * Same steps as createCourtPinImages, using food_x and food_y for positions and food_pin_names
	 * for labels, with one name needed per x entry.
	 */
	private void createFoodPinImages() {
		final Context context = getActivity();
		clearPins();
		Resources resources = getResources();

		int[] xPos = resources.getIntArray(R.array.food_x);
		int[] yPos = resources.getIntArray(R.array.food_y);

		// Holds each pin only while its loop pass sets it up; the overlay keeps the reference
		// afterwards.
		MyImageView[] pin = new MyImageView[xPos.length];
		final String[] foodNames = getResources().getStringArray(
				R.array.food_pin_names);

		for (int i = 0; i < xPos.length; i++) {
			final int x = applyDensity(xPos[i] - PIN_WIDTH);
			final int y = applyDensity(yPos[i] - PIN_HEIGHT);

			LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT,
					LayoutParams.WRAP_CONTENT);
			params.topMargin = y;
			params.leftMargin = x;

			pin[i] = new MyImageView(context, foodNames[i], x, y);
			pin[i].setLayoutParams(new ViewGroup.LayoutParams(
					ViewGroup.LayoutParams.WRAP_CONTENT,
					ViewGroup.LayoutParams.WRAP_CONTENT));

			pin[i].setImageResource(R.drawable.ico_visitorinfo_pin);
			pin[i].setBackgroundColor(0x00000000);
			pin[i].setOnClickListener(this);
			Animation trnasltae = AnimationUtils.loadAnimation(context,
					R.anim.pins);
			pin[i].setAnimation(trnasltae);
			mAbsMap.addView(pin[i], params);
			trnasltae.start();

		}

	}

	/**
	 * Every restroom pin gets the same label string, so the count comes from restrooms_x alone and
	 * restrooms_y needs at least that many entries.
	 */
	private void createRestroomsPinImages() {
		final Context context = getActivity();
		clearPins();
		Resources resources = getResources();

		int[] xPos = resources.getIntArray(R.array.restrooms_x);
		int[] yPos = resources.getIntArray(R.array.restrooms_y);

		MyImageView[] pin = new MyImageView[xPos.length];

		for (int i = 0; i < xPos.length; i++) {
			final int x = applyDensity(xPos[i] - PIN_WIDTH);
			final int y = applyDensity(yPos[i] - PIN_HEIGHT);

			LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT,
					LayoutParams.WRAP_CONTENT);
			params.topMargin = y;
			params.leftMargin = x;

			pin[i] = new MyImageView(context, getString(R.string.eventinfo_site_map_restroom), x, y);
			pin[i].setLayoutParams(new ViewGroup.LayoutParams(
					ViewGroup.LayoutParams.WRAP_CONTENT,
					ViewGroup.LayoutParams.WRAP_CONTENT));

			pin[i].setImageResource(R.drawable.ico_visitorinfo_pin);
			pin[i].setBackgroundColor(0x00000000);
			pin[i].setOnClickListener(this);
			Animation trnasltae = AnimationUtils.loadAnimation(context,
					R.anim.pins);
			pin[i].setAnimation(trnasltae);
			mAbsMap.addView(pin[i], params);
			trnasltae.start();

		}
	}

	/**
	 * Same as createRestroomsPinImages with the firstaid arrays; all pins share one label string.
	 */
	private void createFirstAidPinImages() {
		final Context context = getActivity();
		clearPins();
		Resources resources = getResources();

		int[] xPos = resources.getIntArray(R.array.firstaid_x);
		int[] yPos = resources.getIntArray(R.array.firstaid_y);

		MyImageView[] pin = new MyImageView[xPos.length];

		for (int i = 0; i < xPos.length; i++) {
			final int x = applyDensity(xPos[i] - PIN_WIDTH);
			final int y = applyDensity(yPos[i] - PIN_HEIGHT);

			LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT,
					LayoutParams.WRAP_CONTENT);
			params.topMargin = y;
			params.leftMargin = x;
			pin[i] = new MyImageView(context, getString(R.string.eventinfo_site_map_firstaid), x, y);
			pin[i].setLayoutParams(new ViewGroup.LayoutParams(
					ViewGroup.LayoutParams.WRAP_CONTENT,
					ViewGroup.LayoutParams.WRAP_CONTENT));

			pin[i].setImageResource(R.drawable.ico_visitorinfo_pin);
			pin[i].setBackgroundColor(0x00000000);
			pin[i].setOnClickListener(this);
			Animation trnasltae = AnimationUtils.loadAnimation(context,
					R.anim.pins);
			pin[i].setAnimation(trnasltae);
			mAbsMap.addView(pin[i], params);
			trnasltae.start();

		}

	}

	/**
	 * Same as createRestroomsPinImages with the transport arrays; all pins share one label string.
	 */
	private void createTransportPinImages() {
		final Context context = getActivity();
		clearPins();
		Resources resources = getResources();

		int[] xPos = resources.getIntArray(R.array.transport_x);
		int[] yPos = resources.getIntArray(R.array.transport_y);

		MyImageView[] pin = new MyImageView[xPos.length];

		for (int i = 0; i < xPos.length; i++) {
			final int x = applyDensity(xPos[i] - PIN_WIDTH);
			final int y = applyDensity(yPos[i] - PIN_HEIGHT);

			LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT,
					LayoutParams.WRAP_CONTENT);
			params.topMargin = y;
			params.leftMargin = x;

			pin[i] = new MyImageView(context, getString(R.string.eventinfo_site_map_transport), x, y);
			pin[i].setLayoutParams(new ViewGroup.LayoutParams(
					ViewGroup.LayoutParams.WRAP_CONTENT,
					ViewGroup.LayoutParams.WRAP_CONTENT));

			pin[i].setImageResource(R.drawable.ico_visitorinfo_pin);
			pin[i].setBackgroundColor(0x00000000);
			pin[i].setOnClickListener(this);
			Animation trnasltae = AnimationUtils.loadAnimation(context,
					R.anim.pins);
			pin[i].setAnimation(trnasltae);

			mAbsMap.addView(pin[i], params);
			trnasltae.start();

		}

	}

	/**
	 * Per-pin labels come from gates_pin_names, which needs at least as many entries as gates_x.
	 */
	private void createGatesPinImages() {
		final Context context = getActivity();
		clearPins();
		Resources resources = getResources();

		int[] xPos = resources.getIntArray(R.array.gates_x);
		int[] yPos = resources.getIntArray(R.array.gates_y);
		final String[] names = getResources().getStringArray(
				R.array.gates_pin_names);

		MyImageView[] pin = new MyImageView[xPos.length];

		for (int i = 0; i < xPos.length; i++) {
			final int x = applyDensity(xPos[i] - PIN_WIDTH);
			final int y = applyDensity(yPos[i] - PIN_HEIGHT);

			LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT,
					LayoutParams.WRAP_CONTENT);
			params.topMargin = y;
			params.leftMargin = x;
			pin[i] = new MyImageView(context, names[i], x, y);
			pin[i].setLayoutParams(new ViewGroup.LayoutParams(
					ViewGroup.LayoutParams.WRAP_CONTENT,
					ViewGroup.LayoutParams.WRAP_CONTENT));

			pin[i].setImageResource(R.drawable.ico_visitorinfo_pin);
			pin[i].setBackgroundColor(0x00000000);
			pin[i].setOnClickListener(this);
			Animation trnasltae = AnimationUtils.loadAnimation(context,
					R.anim.pins);
			pin[i].setAnimation(trnasltae);

			mAbsMap.addView(pin[i], params);
			trnasltae.start();

		}
	}

	/**
	 * Per-pin labels come from shopping_pin_names, which needs at least as many entries as
	 * shopping_x.
	 */
	private void createShoppingPinImages() {
		final Context context = getActivity();
		clearPins();
		Resources resources = getResources();

		int[] xPos = resources.getIntArray(R.array.shopping_x);
		int[] yPos = resources.getIntArray(R.array.shopping_y);

		final String[] names = getResources().getStringArray(
				R.array.shopping_pin_names);

		MyImageView[] pin = new MyImageView[xPos.length];

		for (int i = 0; i < xPos.length; i++) {
			final int x = applyDensity(xPos[i] - PIN_WIDTH);
			final int y = applyDensity(yPos[i] - PIN_HEIGHT);

			LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT,
					LayoutParams.WRAP_CONTENT);
			params.topMargin = y;
			params.leftMargin = x;
			pin[i] = new MyImageView(context, names[i], x, y);
			pin[i].setLayoutParams(new ViewGroup.LayoutParams(
					ViewGroup.LayoutParams.WRAP_CONTENT,
					ViewGroup.LayoutParams.WRAP_CONTENT));

			pin[i].setImageResource(R.drawable.ico_visitorinfo_pin);
			pin[i].setBackgroundColor(0x00000000);
			pin[i].setOnClickListener(this);
			Animation trnasltae = AnimationUtils.loadAnimation(context,
					R.anim.pins);
			pin[i].setAnimation(trnasltae);

			mAbsMap.addView(pin[i], params);
			trnasltae.start();

		}
	}

	/**
	 * Apply the screen density to the passed parameter.
	 * 
	 * @return density adjusted value
	 */
	private int applyDensity(int value) {
		// The cast truncates toward zero: 65 at density 1.5 gives 97, and a coordinate of 5 less
		// PIN_WIDTH gives -3 * 1.5 = -4.5, which becomes -4.
		int scaledValue = (int) (value * mScreenDensity / 1f);
		return scaledValue;
	}

	/**
	 * Tab table that init and resetTabs keep drawn above the map and overlay.
	 */
	TableLayout mTableLayout;

	/**
	 * Aggregates (x,y,label) co-ordinate points to allow arrangement of labels
	 */
	class MyImageView extends AppCompatImageView {

		/**
		 * Shown by showLabel when this pin is tapped; set once at construction.
		 */
		String label;
		/**
		 * The pin's scaled overlay margins, not the raw resource coordinates; onClick hands them
		 * to showLabel as the label's anchor.
		 */
		int x, y;

		public MyImageView(Context context, String label, int x, int y) {
			super(context);
			this.label = label;
			this.x = x;
			this.y = y;

		}
	}

}
