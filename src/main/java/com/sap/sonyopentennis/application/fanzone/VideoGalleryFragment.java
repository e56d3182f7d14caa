/*
 * List fragment showing the gallery held by the shared VideoGalleryLoader. A refresh registers the
 * fragment as a permanent listener and, when online, asks the loader to fetch. The loading
 * callback shows a progress dialog, and the loaded callback builds the adapter or updates it. If
 * the activity, window or view is missing at refresh time, mNeedsToRefresh defers the load to
 * onResume. Tapping a row opens VideoPlayerActivity with that video's id.
 */
package com.sap.sonyopentennis.application.fanzone;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.ListFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.Toast;

import com.sap.sonyopentennis.R;
import com.sap.sonyopentennis.common.NetWorkInfo;
import com.sap.sonyopentennis.data.GalleryVideoItem;
import com.sap.sonyopentennis.listview.ListViewAdapter;
import com.sap.sonyopentennis.listview.VideoListViewNodeWrapper;
import com.sap.sonyopentennis.util.Utils;

import java.util.List;

public class VideoGalleryFragment extends ListFragment implements VideoGalleryLoader.VideoGalleryListener {
	/**
	 * Set when a refresh arrives before the UI can be touched; cleared once a load reaches a live
	 * view.
	 */
	private boolean mNeedsToRefresh = false;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

		return inflater.inflate(R.layout.frag_video_gallery, container, false);
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {

		super.onViewCreated(view, savedInstanceState);
		init();
	}

	@Override
	public void onDestroy() {
		// Unregisters so the long-lived loader stops calling back into a destroyed fragment.
		VideoGalleryLoader.getLoader().removeGalleryListener(this);
		super.onDestroy();
	}

	@Override
	public void onResume() {
		super.onResume();
		if (mNeedsToRefresh) {
			refreshGallery();
		}

	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// First load, once the hosting activity exists.
		refreshGallery();
	}

	@Override
	public void onPause() {
		super.onPause();

	}

	private void init() {

		if (!Utils.isPhone(getActivity())) {
			// On larger screens, one row can stay checked.
			getListView().setChoiceMode(ListView.CHOICE_MODE_SINGLE);
		}
	}

	public void refreshGallery() {
		if (isSafeToEditUI()) {
			// Duplicate registrations are ignored, so repeated refreshes keep a single entry.
			VideoGalleryLoader.getLoader().addGalleryListener(this);

			if (NetWorkInfo.isConnected()) {
				// The loader ignores this call while a fetch is already running.
				VideoGalleryLoader.getLoader().loadGallery(getActivity());
			} else {
				Toast.makeText(getActivity(), R.string.msg_network_error, Toast.LENGTH_LONG).show();
			}
		} else {
			mNeedsToRefresh = true;
		}
	}

	@Override
	public void onVideoGalleryLoading() {
		if (isSafeToEditUI()) {
			Utils.startProgressDialog(getActivity());
		}
	}

	@Override
	public void onVideoGalleryLoaded(List<GalleryVideoItem> galleryItems) {
		// Called before the UI check, so it runs even when the list can no longer be updated.
		Utils.stopProgressDialog(getActivity());
		if (isSafeToEditUI()) {
			mNeedsToRefresh = false;
			ListViewAdapter mAdapter = null;
			// The first result creates the adapter, and later results reuse it; galleryItems is
			// null when the fetch or parse failed.
			if (getListAdapter() == null) {
				final VideoListViewNodeWrapper nodeWrapper = new VideoListViewNodeWrapper(getActivity());
				mAdapter = new ListViewAdapter(getActivity(), R.layout.view_video_list_item, nodeWrapper, galleryItems);
				setListAdapter(mAdapter);
			} else {
				mAdapter = ((ListViewAdapter) getListAdapter());
				mAdapter.notifyDataSetChanged(galleryItems);
			}

		}

	}

	@Override
	public boolean isOneTimeListner() {
		// Returning false keeps the fragment registered after every load.
		return false;
	}

	private boolean isSafeToEditUI() {
		return (getActivity() != null && getActivity().getWindow() != null && getView() != null);
	}

	@Override
	public void onListItemClick(ListView l, View v, int position, long id) {
		// Uses the loader's current list; the bounds check guards against a position beyond the
		// items the loader now holds.
		if (VideoGalleryLoader.getLoader().hasVideoItems()) {
			List<GalleryVideoItem> items = VideoGalleryLoader.getLoader().getVideoItems();

			if (items != null && position < items.size()) {
				String videoId = items.get(position).getId();
				Intent i = new Intent(getActivity(), VideoPlayerActivity.class);
				i.putExtra(VideoPlayerActivity.KEY_VIDEO_ID, videoId);
				startActivity(i);
			}
		}
	}

}
