/*
 * Feeds a mixed list of news, photo, video, tweet and Facebook post items into one list view.
 * getView inflates a single row layout that holds a section for every item kind and caches its
 * views in a ViewHolder kept as the row's tag. It then hides all five sections and lets the show
 * method matching the item's type reveal and fill one of them. The mention and hashtag patterns
 * and the transform filter are built once in the constructor and reused for every tweet row, so
 * mentions and hashtags become links to twitter.com pages.
 */
package com.sap.sonyopentennis.listview;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.Html;
import android.text.util.Linkify;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sap.sonyopentennis.R;
import com.sap.sonyopentennis.data.BaseNewsFeedItem;
import com.sap.sonyopentennis.data.FacebookPostItem;
import com.sap.sonyopentennis.data.GalleryPhotoItem;
import com.sap.sonyopentennis.data.GalleryVideoItem;
import com.sap.sonyopentennis.data.TweetItem;
import com.sap.sonyopentennis.data.news.NewsItem;
import com.sap.sonyopentennis.remoteimage.RemoteImageView;
import com.sap.sonyopentennis.util.Utils;

import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class HomeFeedListAdapter extends BaseAdapter {

    /**
     * Used to start the view intent when a Facebook post's full-post link is clicked.
     */
    private Context mContext;
    private LayoutInflater mLayoutInflater;
    /**
     * The list is held by reference, not copied, and positions passed to getView index straight
     * into it, so callers that change it must notify the adapter.
     */
    private ArrayList<BaseNewsFeedItem> mItems;

    private Pattern mUserPattern;
    private Pattern mHashtagPattern;
    private Linkify.TransformFilter mTransformFilter;

    public HomeFeedListAdapter(Context context, ArrayList<BaseNewsFeedItem> items) {
        mContext = context;
        mItems = items;
        mLayoutInflater =  LayoutInflater.from(mContext);
        mUserPattern = Pattern.compile("@([A-Za-z_]+[A-Za-z0-9_]+)");
        mHashtagPattern = Pattern.compile("#([A-Za-z_]+[A-Za-z0-9_]+)");
        // Linkify passes the matched text with its sign. The filter strips the sign and builds a
        // twitter.com path: "@abc" becomes the profile path for abc, and "#abc" the hashtag path
        // for abc. Text starting with neither sign is returned unchanged.
        mTransformFilter = new Linkify.TransformFilter() {
            public final String transformUrl(final Matcher match, String url) {
                if (url.startsWith("@")) {
                    url = "https://twitter.com/" + url.substring(1);
                } else if (url.startsWith("#")) {
                    url = "https://twitter.com/hashtag/" + url.substring(1);
                }
                return url;
            }
        };
    }

    @Override
    public int getCount() {
        return mItems.size();
    }

    @Override
    public BaseNewsFeedItem getItem(int position) {
        return mItems.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position itself serves as the id, so ids stay stable only while the list order
        // doesn't change.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        ViewHolder viewHolder;

        // A null convertView means no recycled row is available. A row is inflated and every
        // section's views are looked up once and cached in the holder, so later binds of the
        // recycled row skip findViewById.
        if (convertView == null) {
            convertView = mLayoutInflater.inflate(R.layout.li_home_feed, parent, false);
            viewHolder = new ViewHolder();
            viewHolder.newsRoot = (RelativeLayout) convertView.findViewById(R.id.home_news_item);
            viewHolder.newsDateView = (TextView) convertView.findViewById(R.id.news_feed_homeitem_date);
            viewHolder.newsTitleView = (TextView) convertView.findViewById(R.id.news_feed_homeitem_title);
            viewHolder.newsAvatar = (RemoteImageView) convertView.findViewById(R.id.avatar);

            viewHolder.photoRoot = (LinearLayout) convertView.findViewById(R.id.home_photo_item);
            viewHolder.photoAvatar = (RemoteImageView) convertView.findViewById(R.id.photo);
            viewHolder.imageCaptionView = (TextView) convertView.findViewById(R.id.photo_list_item_caption);

            viewHolder.videoRoot = (LinearLayout) convertView.findViewById(R.id.home_video_item);
            viewHolder.videoImageView = (RemoteImageView) convertView.findViewById(R.id.video_list_item_image);
            viewHolder.videoCaptionView = (TextView) convertView.findViewById(R.id.video_list_item_caption);

            //twitter
            viewHolder.twitterRoot = (RelativeLayout) convertView.findViewById(R.id.home_twitter_item);
            viewHolder.twitterName = (TextView) convertView.findViewById(R.id.name);
            viewHolder.twitterScreenName = (TextView) convertView.findViewById(R.id.screen_name);
            viewHolder.twitterAge = (TextView) convertView.findViewById(R.id.age);
            viewHolder.twitterText = (TextView) convertView.findViewById(R.id.text);
            viewHolder.twitterProfileImage = (RemoteImageView) convertView.findViewById(R.id.profile_image);
            viewHolder.twitterMedia = (RemoteImageView) convertView.findViewById(R.id.media);

            //facebook
            viewHolder.facebookRoot = (LinearLayout) convertView.findViewById(R.id.home_facebook_item);
            viewHolder.facebookName = (TextView) convertView.findViewById(R.id.home_facebook_name);
            viewHolder.facebookAge = (TextView) convertView.findViewById(R.id.home_facebook_date);
            viewHolder.facebookText = (TextView) convertView.findViewById(R.id.facebook_home_post);
            viewHolder.facebookFullPost = (TextView) convertView.findViewById(R.id.facebook_home_post_link);
            viewHolder.facebookImage = (RemoteImageView) convertView.findViewById(R.id.facebook_home_image);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        // A recycled row may still show the section of the item it last displayed, so all five
        // sections are hidden before the matching one is revealed. An item type with no case below
        // leaves the row blank.
        viewHolder.newsRoot.setVisibility(View.GONE);
        viewHolder.photoRoot.setVisibility(View.GONE);
        viewHolder.videoRoot.setVisibility(View.GONE);
        viewHolder.twitterRoot.setVisibility(View.GONE);
        viewHolder.facebookRoot.setVisibility(View.GONE);

        // Each cast assumes the item's declared type matches its class; a mismatch throws
        // ClassCastException here.
        switch (mItems.get(position).getItemType()) {
            case TYPE_NEWS:
                showNewsItem(viewHolder, (NewsItem) mItems.get(position));
                break;
            case TYPE_PHOTO:
                showPhotoItem(viewHolder, (GalleryPhotoItem) mItems.get(position));
                break;
            case TYPE_VIDEO:
                showVideoItem(viewHolder, (GalleryVideoItem) mItems.get(position));
                break;
            case TYPE_TWITTER:
                showTwitterItem(viewHolder, (TweetItem) mItems.get(position));
                break;
            case TYPE_FACEBOOK:
                showFacebookItem(viewHolder, (FacebookPostItem) mItems.get(position));
                break;

        }

        return convertView;
    }

    /**
     * Holds the views of all five sections for one inflated row. Only the current item's section
     * is visible at a time, but all references stay valid across recycling.
     */
    private static class ViewHolder {
        /* news */
        RelativeLayout newsRoot;
        TextView newsTitleView;
        TextView newsDateView;
        RemoteImageView newsAvatar;

        /* photos */
        LinearLayout photoRoot;
        RemoteImageView photoAvatar;
        TextView imageCaptionView;

        /* videos */
        LinearLayout videoRoot;
        RemoteImageView videoImageView;
        TextView videoCaptionView;

        /* twitter */
        RelativeLayout twitterRoot;
        TextView twitterName;
        TextView twitterScreenName;
        TextView twitterAge;
        TextView twitterText;
        RemoteImageView twitterProfileImage;
        RemoteImageView twitterMedia;

        /* facebook */
        LinearLayout facebookRoot;
        TextView facebookName;
        TextView facebookAge;
        TextView facebookText;
        TextView facebookFullPost;
        RemoteImageView facebookImage;
    }

    /**
     * A null thumbnail URL hides the avatar, so a recycled row doesn't keep showing the previous
     * item's image.
     */
    private void showNewsItem(ViewHolder holder, NewsItem item) {
        holder.newsRoot.setVisibility(View.VISIBLE);
        holder.newsTitleView.setText(item.getTitle());

        // show thumbnail
        if (item.getThumbnailUrl() != null) {
            holder.newsAvatar.setVisibility(View.VISIBLE);
            holder.newsAvatar.setImageUrl(item.getThumbnailUrl());
        } else {
           holder.newsAvatar.setVisibility(View.GONE);
        }

        holder.newsDateView.setText(item.getDateString());
    }

    /**
     * Photo and video rows always show their image view and pass the thumbnail URL on without a
     * null check.
     */
    private void showPhotoItem(ViewHolder holder, GalleryPhotoItem item) {
        holder.photoRoot.setVisibility(View.VISIBLE);
        holder.photoAvatar.setImageUrl(item.getThumbnailUrl());
        holder.imageCaptionView.setText(item.getCaption());
    }

    private void showVideoItem(ViewHolder holder, GalleryVideoItem item) {
        holder.videoRoot.setVisibility(View.VISIBLE);
        holder.videoImageView.setImageUrl(item.getThumbnailUrl());
        holder.videoCaptionView.setText(item.getCaption());
    }

    private void showTwitterItem(ViewHolder holder, TweetItem item) {
        holder.twitterRoot.setVisibility(View.VISIBLE);

        holder.twitterName.setText(item.getName());
        holder.twitterScreenName.setText("@" + item.getScreenName());

        holder.twitterAge.setText(Utils.getShortTimeSince(item.getDateString()));

        // Html.fromHtml decodes entities such as "&amp;" and drops markup. toString then keeps
        // only the plain text, so Linkify below adds the only spans.
        holder.twitterText.setText(Html.fromHtml(item.getText()).toString());

        holder.twitterName.setTag(item.getName());
        holder.twitterScreenName.setTag("@" + item.getScreenName());
        // The mask pass runs first because Linkify's mask variant removes existing URL spans;
        // running it after the pattern passes would drop the mention and hashtag links. The
        // pattern passes use an empty scheme, so mTransformFilter alone builds each address.
        Linkify.addLinks(holder.twitterText, Linkify.WEB_URLS | Linkify.EMAIL_ADDRESSES);
        Linkify.addLinks(holder.twitterText, mUserPattern, "", null, mTransformFilter);
        Linkify.addLinks(holder.twitterText, mHashtagPattern, "", null, mTransformFilter);

        // use the larger profile image variant
        holder.twitterProfileImage.setImageUrl(item.getProfileImageUrl().replace("_normal", "_bigger"));

        // A null or empty media URL hides the media view and clears its drawable with resource 0,
        // so a recycled row never shows a previous tweet's picture.
        if (item.getMediaUrl() != null && !item.getMediaUrl().isEmpty()) {
            holder.twitterMedia.setVisibility(View.VISIBLE);
            holder.twitterMedia.setImageUrl(item.getMediaUrl());
        } else {
            holder.twitterMedia.setVisibility(View.GONE);
            holder.twitterMedia.setImageResource(0);
        }
    }

    private void showFacebookItem(ViewHolder holder, final FacebookPostItem item) {
        holder.facebookRoot.setVisibility(View.VISIBLE);

        holder.facebookName.setText(item.getName());

        holder.facebookAge.setText(Utils.getShortTimeSince(item.getDateString()));

        holder.facebookText.setText(item.getMessage());
        Linkify.addLinks(holder.facebookText, Linkify.WEB_URLS | Linkify.EMAIL_ADDRESSES);

        // Same rule as the tweet media: a missing link hides and clears the image. Otherwise the
        // photo link is loaded with each "https" substring changed to "http".
        if (item.getPhotoLink() != null && !item.getPhotoLink().isEmpty()) {
            holder.facebookImage.setVisibility(View.VISIBLE);
            holder.facebookImage.setImageUrl(item.getPhotoLink().replace("https", "http"));
        } else {
            holder.facebookImage.setVisibility(View.GONE);
            holder.facebookImage.setImageResource(0);
        }

        // The listener is replaced on every bind, so a recycled row opens the post link of the
        // item it currently shows. The item is final so the anonymous listener can capture it.
        holder.facebookFullPost.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the post link through an ACTION_VIEW intent started from the adapter's
                // context.
                mContext.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(item.getPostLink())));
            }
        });

    }

}
