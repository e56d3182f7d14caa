/*
 * Shows the photo gallery as a grid fed by the shared PhotoGalleryLoader. On view creation the
 * fragment registers as a loader listener, then either starts a load, shows progress for one
 * already running, or shows the no-data text when offline. Loader callbacks show and hide progress
 * and fill the grid, or show the no-data text when the list is empty. Tapping a cell opens the
 * photo. On tablets it opens in an overlap panel inside this layout. On phones it opens in
 * PhotoGalleryDetailActivity. The listener stays registered until onDestroy.
 */
package com.sap.sonyopentennis.application.fanzone.photogallery;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.TextView;
import android.widget.Toast;

import com.sap.sonyopentennis.R;
import com.sap.sonyopentennis.application.fragments.BaseFragment;
import com.sap.sonyopentennis.application.fragments.OverlapView;
import com.sap.sonyopentennis.common.NetWorkInfo;
import com.sap.sonyopentennis.data.GalleryPhotoItem;
import com.sap.sonyopentennis.listview.GalleryPhotosViewNodeWrapper;
import com.sap.sonyopentennis.listview.ListViewAdapter;
import com.sap.sonyopentennis.util.Utils;

import java.util.List;

public class PhotoGalleryFragment extends BaseFragment implements AdapterView.OnItemClickListener,
        PhotoGalleryLoader.PhotoGalleryListener {

    private GridView mPhotoGridView;
    private ListViewAdapter mListViewAdapterForPhoto;
    private TextView mNoDataText;

    private List<GalleryPhotoItem> mPhotoItems;

    @Override
    public View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.frag_photo_gallery, container, false);
    }

    @Override
    public void onViewCreated() {
        super.onViewCreated();
        // init runs only after the view exists, because every step looks views up with
        // findViewById.
        init();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The loader is a process-wide singleton that keeps listeners until they are removed, so
        // this unregisters the fragment when it is destroyed.
        PhotoGalleryLoader.getLoader().removeGalleryListener(this);
    }

    private void init() {
        // Only the tablet layout has the overlap panel, and its close button hides the panel.
        if (!isPhone()) {
            OverlapView overlapView = (OverlapView) findViewById(R.id.frag_photo_gallery_detail_overlap);
            overlapView.setCloseButtonOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    hideDetailsView();
                }
            });
        }

        mNoDataText = (TextView) findViewById(R.id.frag_photo_gallery_nodata);
        mPhotoGridView = (GridView) findViewById(R.id.frag_photo_gallery_grid_view);
        mPhotoGridView.setOnItemClickListener(this);

        showPhotoGrid();
        loadPhotoGallery();
    }

    private void loadPhotoGallery() {
        PhotoGalleryLoader loader = PhotoGalleryLoader.getLoader();
        // The listener is registered before any load starts, so the loading and loaded callbacks
        // reach this fragment.
        loader.addGalleryListener(this);

        if (NetWorkInfo.isConnected()) {
            showPhotoGrid();
            // If a load is already running, its loading callback may have fired before this
            // fragment registered, so progress is started here directly. A new load instead starts
            // progress through onPhotoGalleryLoading.
            if (!loader.isLoadingGallery()) {
                loader.loadPhotoGallery(this.getActivity());
            } else {
                Utils.startProgressDialog(getActivity());
            }
        } else {
            // When offline, no load is attempted, and whatever the loader already holds is not
            // shown.
            showNoDataText();
            Toast.makeText(getActivity(), R.string.msg_network_error, Toast.LENGTH_LONG).show();
        }

    }

    private void setAdapterToPhotosList() {
        // A null list comes from a failed parse and an empty list from a feed with no rows; both
        // show the no-data text and the feed error toast.
        if (mPhotoItems == null || mPhotoItems.size() == 0) {
            showNoDataText();
            Toast.makeText(getActivity(), R.string.fan_zone_photo_gallery_json_error, Toast.LENGTH_LONG).show();
            return;
        }

        showPhotoGrid();

        // The adapter is created once; later loads hand the new list to the same adapter.
        if (mListViewAdapterForPhoto == null) {
            GalleryPhotosViewNodeWrapper photosNodeWrapper = new GalleryPhotosViewNodeWrapper(getActivity());
            mListViewAdapterForPhoto = new ListViewAdapter(getActivity(), R.layout.photo_gallery_item,
                    photosNodeWrapper, mPhotoItems);
            mPhotoGridView.setAdapter(mListViewAdapterForPhoto);
        } else {
            mListViewAdapterForPhoto.notifyDataSetChanged(mPhotoItems);
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int pos, long id) {
        // Positions here index the same list the detail views read from the loader, so a grid
        // position maps directly to a photo.
        if (parent.equals(mPhotoGridView)) {
            // Show photo detail view
            this.showDetailView(pos);
        }
    }

    private void showDetailView(int position) {
        if (!isPhone()) {
            PhotoGalleryDetailView photoDetailView = (PhotoGalleryDetailView) findViewById(R.id.frag_photo_gallery_detail_view);
            // The overlap panel supplies its own close button, so the detail view's button is
            // hidden.
            photoDetailView.updateDetails(position);
            photoDetailView.hideCloseButton();

            findViewById(R.id.frag_photo_gallery_detail_overlap).setVisibility(View.VISIBLE);
        } else {
            // On phones the position travels as an intent extra, and the activity reads the photo
            // list from the loader itself.
            Intent i = new Intent(getActivity(), PhotoGalleryDetailActivity.class);
            i.putExtra(PhotoGalleryDetailActivity.EXTRA_PHOTO_POS, position);
            startActivity(i);
        }
    }

    private void hideDetailsView() {
        if (!isPhone()) {
            findViewById(R.id.frag_photo_gallery_detail_overlap).setVisibility(View.GONE);
        }
    }

    // from PhotoGalleryLoader.PhotoGalleryListener interface
    @Override
    public void onPhotoGalleryLoading() {
        if (isSafeToEditUI()) {
            Utils.startProgressDialog(getActivity());
        }
    }

    @Override
    public void onPhotoGalleryLoaded(List<GalleryPhotoItem> items) {
        // Views are touched only when isSafeToEditUI allows it, but the progress dialog is stopped
        // in every case so it cannot stay up.
        if (isSafeToEditUI()) {
            mPhotoItems = items;
            setAdapterToPhotosList();
        }
        Utils.stopProgressDialog(getActivity());
    }

    @Override
    public boolean isOneTimeListener() {
        // Returning false keeps this fragment registered across later loads.
        return false;
    }

    private void showPhotoGrid() {
        mPhotoGridView.setVisibility(View.VISIBLE);
        mNoDataText.setVisibility(View.GONE);
    }

    private void showNoDataText() {
        mPhotoGridView.setVisibility(View.GONE);
        mNoDataText.setVisibility(View.VISIBLE);
    }
}
