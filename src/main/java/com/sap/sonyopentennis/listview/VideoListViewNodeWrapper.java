/*
 * Fills a video list row with a remote thumbnail and a caption taken from a GalleryVideoItem.
 * getNewNodeWrapperObject gives each row a fresh wrapper.
 */
package com.sap.sonyopentennis.listview;

import android.content.Context;
import android.widget.TextView;

import com.sap.sonyopentennis.R;
import com.sap.sonyopentennis.data.GalleryVideoItem;
import com.sap.sonyopentennis.remoteimage.RemoteImageView;

/**
 * Populates the video list item view.
 */
public class VideoListViewNodeWrapper extends NodeWrapper {

	public VideoListViewNodeWrapper(Context context) {
		super(context);
	}

	@Override
	public NodeWrapper getNewNodeWrapperObject() {
		return new VideoListViewNodeWrapper(this.context);
	}

	@Override
	public void populateFrom(Object objToFillListRow) {

		// Items must be GalleryVideoItem or the cast throws; row must already be set through
		// setRow.
		GalleryVideoItem v = (GalleryVideoItem)objToFillListRow;

		RemoteImageView imageView = (RemoteImageView)row.findViewById(R.id.video_list_item_image);
		imageView.setImageUrl(v.getThumbnailUrl());

		TextView caption = (TextView)row.findViewById(R.id.video_list_item_caption);
		caption.setText(v.getCaption());
	}

	/**
	 * The String[] variant and initializeRowViews do nothing for video rows.
	 */
	@Override
	public void populateFrom(Object objToFillListRow, String[] itemSelected) {
	}

	@Override
	public void initializeRowViews() {
	}
}
