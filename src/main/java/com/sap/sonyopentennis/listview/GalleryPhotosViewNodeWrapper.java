/*
 * Fills a gallery cell by handing the item's thumbnail URL to a RemoteImageView. The wrapper finds
 * that view once and reuses it.
 */
package com.sap.sonyopentennis.listview;

import android.content.Context;

import com.sap.sonyopentennis.R;
import com.sap.sonyopentennis.data.GalleryPhotoItem;
import com.sap.sonyopentennis.remoteimage.RemoteImageView;

public class GalleryPhotosViewNodeWrapper extends NodeWrapper {

    private RemoteImageView avatar;

    public GalleryPhotosViewNodeWrapper(Context context) {
        super(context);
    }

    public void populateFrom(Object objToFillListRow) {
        final GalleryPhotoItem photosItem = (GalleryPhotoItem)objToFillListRow;
        initializeRowViews();
        // Any exception from setImageUrl is printed and swallowed, so populateFrom returns
        // normally.
        try {
            avatar.setImageUrl(photosItem.getThumbnailUrl());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void initializeRowViews() {
        if (avatar == null) {
            avatar = (RemoteImageView) row.findViewById(R.id.photo);
        }
    }

    @Override
    public NodeWrapper getNewNodeWrapperObject() {
        GalleryPhotosViewNodeWrapper galleryPhotosViewNodeWrapper = new GalleryPhotosViewNodeWrapper(
                context);
        return galleryPhotosViewNodeWrapper;
    }

    /**
     * The overload with extra data does nothing. Only the single-argument populateFrom fills the
     * cell.
     */
    @Override
    public void populateFrom(Object objToFillListRow, String[] additionalData) {

    }

}
