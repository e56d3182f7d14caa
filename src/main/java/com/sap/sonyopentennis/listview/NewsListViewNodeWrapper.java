package com.sap.sonyopentennis.listview;

import android.content.Context;
import android.text.Html;
import android.view.View;
import android.widget.TextView;

import com.sap.sonyopentennis.R;
import com.sap.sonyopentennis.data.news.NewsItem;
import com.sap.sonyopentennis.remoteimage.RemoteImageView;
import com.sap.sonyopentennis.util.Utils;

/**
 * Populates the news feed item view.
 */
public class NewsListViewNodeWrapper extends NodeWrapper {

	// Member Variables
	private TextView mDateView;
	private TextView mTitleView;
	private RemoteImageView avatar = null;

	/**
	 * Constructor
	 * 
	 * @param context
	 */
	public NewsListViewNodeWrapper(Context context) {
		super(context);
	}

	/* (non-Javadoc)
	 * @see com.sap.sonyopentennis.listview.NodeWrapper#populateFrom(java.lang.Object)
	 */
	@Override
	public void populateFrom(Object objToFillListRow) {

		final NewsItem news = (NewsItem) objToFillListRow;
		// This container is hidden first and set to visible only when the item has a
		// thumbnail.
		View imageViewLayout = row.findViewById(R.id.image_view);

		mDateView = (TextView) row.findViewById(R.id.news_feed_homeitem_date);
		mTitleView = (TextView) row.findViewById(R.id.news_feed_homeitem_title);

		mTitleView.setText("");
		mDateView.setText("");
		imageViewLayout.setVisibility(View.GONE);

		try {

			mTitleView.setText(Html.fromHtml(news.getTitle()));

			if(news.getThumbnailUrl() != null) {

				// The avatar lookup is kept after the first use; it is reset to null on failure,
				// so the next call looks it up again.
				if (avatar == null) {
					avatar = (RemoteImageView) row.findViewById(R.id.avatar);
				}

				avatar.setImageUrl(news.getThumbnailUrl());
				imageViewLayout.setVisibility(View.VISIBLE);
			}

			mDateView.setText(Utils.convertDateStringToReadable(news.getDateString()));

		} catch (Exception ex) {
			// A failure stops filling partway: fields set before it keep their new values, and
			// later ones stay empty.
			avatar = null;
		}

	}

	/* (non-Javadoc)
	 * @see com.sap.sonyopentennis.listview.NodeWrapper#initializeRowViews()
	 */
	@Override
	public void initializeRowViews() {
	}

	/* (non-Javadoc)
	 * @see com.sap.sonyopentennis.listview.NodeWrapper#getNewNodeWrapperObject()
	 */
	@Override
	public NodeWrapper getNewNodeWrapperObject() {
		// Each call returns a new wrapper on the same context, because every row needs its own.
		NodeWrapper nearByScreenNodeWrapperInstance = new NewsListViewNodeWrapper(
				this.context);

		if (nearByScreenNodeWrapperInstance == null) {
			nearByScreenNodeWrapperInstance = null;
		}

		return nearByScreenNodeWrapperInstance;
	}

	/* (non-Javadoc)
	 * @see com.sap.sonyopentennis.listview.NodeWrapper#populateFrom(java.lang.Object, java.lang.String[])
	 */
	@Override
	public void populateFrom(Object objToFillListRow, String[] itemSelected) {

	}

}
