/*
 * Feeds a RecyclerView with one header row followed by one row per news-feed entry, and routes
 * every tap to a single optional listener. Position 0 is always the header, which holds the action
 * buttons and a list of live matches rebuilt on each bind; positions 1 and up map to newsFeedItems
 * shifted down by one. Each feed row inflates one layout that holds all five entry variants, and
 * binding hides them all and then shows the one matching the entry type. Callers supply data
 * through the two setters and must refresh the adapter themselves, because neither setter notifies
 * it.
 */
package com.sap.sonyopentennis.listview;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.util.Linkify;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sap.sonyopentennis.R;
import com.sap.sonyopentennis.application.SEOpenApp;
import com.sap.sonyopentennis.data.BaseNewsFeedItem;
import com.sap.sonyopentennis.data.FacebookPostItem;
import com.sap.sonyopentennis.data.GalleryPhotoItem;
import com.sap.sonyopentennis.data.GalleryVideoItem;
import com.sap.sonyopentennis.data.InProgressMatchData;
import com.sap.sonyopentennis.data.TweetItem;
import com.sap.sonyopentennis.data.news.NewsItem;
import com.sap.sonyopentennis.remoteimage.RemoteImageView;
import com.sap.sonyopentennis.util.Utils;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class HomeFeedAdapter extends RecyclerView.Adapter {
    private final Context context;
    /**
     * Feed entries shown below the header; index i is drawn at adapter position i + 1.
     */
    private List<BaseNewsFeedItem> newsFeedItems = new ArrayList<>();
    /**
     * Live matches drawn inside the header, kept in the order set by setInProgressMatchDataList;
     * never null, because that setter turns null into an empty list.
     */
    private List<InProgressMatchData> inProgressMatchDataList = new ArrayList<>();

    /**
     * Turns a matched mention or hashtag into a profile or hashtag URL; shared by both pattern
     * passes in showTwitterItem.
     */
    private Linkify.TransformFilter mTransformFilter;
    private Pattern mUserPattern;
    private Pattern mHashtagPattern;
    /**
     * May stay null; every click handler checks it first, so taps before setOnItemClickedListener
     * do nothing.
     */
    private OnItemClickedListener onItemClickedListener;

    /**
     * The patterns and the filter are built once here and reused for every tweet row rather than
     * on each bind.
     */
    public HomeFeedAdapter(Context context) {
        this.context = context;
        mUserPattern = Pattern.compile("@([A-Za-z_]+[A-Za-z0-9_]+)");
        mHashtagPattern = Pattern.compile("#([A-Za-z_]+[A-Za-z0-9_]+)");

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
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The view type is itself a layout resource id (see getItemViewType), so it can be
        // inflated directly and compared with the header layout to pick the holder class.
        View itemView = LayoutInflater.from(parent.getContext()).inflate(viewType, parent, false);
        return viewType == R.layout.fragment_home_header ? new HeaderViewHolder(itemView) : new ItemViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder genericViewHolder, int position) {
        // The header is bound on every call, so its listeners, its button visibility and its
        // live-match rows all reflect the adapter's state at bind time.
        if (genericViewHolder instanceof HeaderViewHolder) {
            HeaderViewHolder holder = (HeaderViewHolder) genericViewHolder;

            holder.ticketsButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onItemClickedListener != null) onItemClickedListener.onBuyTicketsBtnClicked();
                }
            });

            holder.scheduleButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onItemClickedListener != null) onItemClickedListener.onScheduleBtnClicked();
                }
            });

            holder.pollsButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onItemClickedListener != null) onItemClickedListener.onPollsBtnClicked();
                }
            });

            holder.competitionButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onItemClickedListener != null)
                        onItemClickedListener.onCompetitionBtnClicked();
                }
            });

            // Exactly one of the polls and competition cards is visible: competition while
            // SEOpenApp.isCompetitionTimeOver() is false, polls after it becomes true.
            if (SEOpenApp.isCompetitionTimeOver()) {
                holder.pollsButton.setVisibility(View.VISIBLE);
                holder.competitionButton.setVisibility(View.GONE);
            } else {
                holder.pollsButton.setVisibility(View.GONE);
                holder.competitionButton.setVisibility(View.VISIBLE);
            }

            LayoutInflater layoutInflater = LayoutInflater.from(context);
            // Clears the views added on the previous bind; without this, live-match rows would
            // pile up each time the header is rebound.
            holder.containerLiveMatches.removeAllViews();

            for (int i = 0; i < inProgressMatchDataList.size(); i++) {
                final InProgressMatchData inProgressMatchData = inProgressMatchDataList.get(i);
                // The section heading is added once, before the first match only, so an empty
                // match list leaves the container with no heading and no rows.
                if (i == 0) {
                    View headerLiveLayout = layoutInflater.inflate(R.layout.live_list_header, holder.containerLiveMatches, false);
                    holder.containerLiveMatches.addView(headerLiveLayout);
                }
                View liveMatchLayout = layoutInflater.inflate(R.layout.common_scores_table_only, holder.containerLiveMatches, false);

                // A fresh wrapper per match fills the shared score-table layout from the match
                // data before the court name and favourite marker are set on top of it.
                InProgressMatchesListViewWrapperSimple nodeWrapper = new InProgressMatchesListViewWrapperSimple(context);
                nodeWrapper.setRow(liveMatchLayout);
                nodeWrapper.populateFrom(inProgressMatchData);

                TextView tvCourtInfo = ((TextView) liveMatchLayout.findViewById(R.id.tv_court_info));

                tvCourtInfo.setVisibility(View.VISIBLE);
                tvCourtInfo.setText(inProgressMatchData.courtName);

                ImageView favPlayerLabel = (ImageView) liveMatchLayout.findViewById(R.id.fav_players_label);
                List<String> favouritePlayerIds = SEOpenApp.getContext().getFavouritePlayerIds();
                // The favourite marker shows when any of the four player slots holds a favourite
                // id. The id list is read again on each bind, so it follows changes made after
                // setInProgressMatchDataList sorted the list.
                if (favouritePlayerIds.contains(inProgressMatchData.player1ID) ||
                        favouritePlayerIds.contains(inProgressMatchData.player2ID) ||
                        favouritePlayerIds.contains(inProgressMatchData.player3ID) ||
                        favouritePlayerIds.contains(inProgressMatchData.player4ID)) {
                    favPlayerLabel.setVisibility(View.VISIBLE);
                } else {
                    favPlayerLabel.setVisibility(View.GONE);
                }

                liveMatchLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (onItemClickedListener != null) onItemClickedListener.onLiveMatchClicked();
                    }
                });
                holder.containerLiveMatches.addView(liveMatchLayout);
            }
        } else if (genericViewHolder instanceof ItemViewHolder) {
            ItemViewHolder holder = (ItemViewHolder) genericViewHolder;
            // Subtract one to skip the header: adapter position 1 reads newsFeedItems index 0.
            final BaseNewsFeedItem baseNewsFeedItem = newsFeedItems.get(position-1);

            // A recycled holder may still show the variant from its last entry, so all five roots
            // are hidden before the matching one is shown. A type not listed in the switch leaves
            // the row blank but still clickable.
            holder.newsRoot.setVisibility(View.GONE);
            holder.photoRoot.setVisibility(View.GONE);
            holder.videoRoot.setVisibility(View.GONE);
            holder.twitterRoot.setVisibility(View.GONE);
            holder.facebookRoot.setVisibility(View.GONE);

            switch (baseNewsFeedItem.getItemType()) {
                case TYPE_NEWS:
                    showNewsItem(holder, (NewsItem) baseNewsFeedItem);
                    break;
                case TYPE_PHOTO:
                    showPhotoItem(holder, (GalleryPhotoItem) baseNewsFeedItem);
                    break;
                case TYPE_VIDEO:
                    showVideoItem(holder, (GalleryVideoItem) baseNewsFeedItem);
                    break;
                case TYPE_TWITTER:
                    showTwitterItem(holder, (TweetItem) baseNewsFeedItem);
                    break;
                case TYPE_FACEBOOK:
                    showFacebookItem(holder, (FacebookPostItem) baseNewsFeedItem);
                    break;
            }

            // The listener is set on the whole row and captures this position's entry, so a
            // recycled row never reports the entry it showed before.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onItemClickedListener != null) onItemClickedListener.onNewsItemClicked(baseNewsFeedItem);
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        // One extra slot for the header, so an empty feed still shows the header at position 0.
        return newsFeedItems.size() + 1;
    }

    @Override
    public int getItemViewType(int position) {
        // Returns layout ids so onCreateViewHolder can inflate without a separate type-to-layout
        // table; only position 0 gets the header layout.
        return position == 0 ? R.layout.fragment_home_header : R.layout.li_home_feed;
    }

    public void setOnItemClickedListener(OnItemClickedListener onItemClickedListener) {
        this.onItemClickedListener = onItemClickedListener;
    }

    /**
     * Caches the views of all five variants found in the shared feed-row layout; only the root of
     * the current variant is visible at a time.
     */
    private class ItemViewHolder extends RecyclerView.ViewHolder {
        RelativeLayout newsRoot;
        TextView newsDateView;
        TextView newsTitleView;
        RemoteImageView newsAvatar;

        LinearLayout photoRoot;
        RemoteImageView photoAvatar;
        TextView imageCaptionView;

        LinearLayout videoRoot;
        RemoteImageView videoImageView;
        TextView videoCaptionView;

        RelativeLayout twitterRoot;
        TextView twitterName;
        TextView twitterScreenName;
        TextView twitterAge;
        TextView twitterText;
        RemoteImageView twitterProfileImage;
        RemoteImageView twitterMedia;

        LinearLayout facebookRoot;
        TextView facebookName;
        TextView facebookAge;
        TextView facebookText;
        TextView facebookFullPost;
        RemoteImageView facebookImage;

        ItemViewHolder(View view) {
            super(view);

            newsRoot = (RelativeLayout) view.findViewById(R.id.home_news_item);
            newsDateView = (TextView) view.findViewById(R.id.news_feed_homeitem_date);
            newsTitleView = (TextView) view.findViewById(R.id.news_feed_homeitem_title);
            newsAvatar = (RemoteImageView) view.findViewById(R.id.avatar);

            photoRoot = (LinearLayout) view.findViewById(R.id.home_photo_item);
            photoAvatar = (RemoteImageView) view.findViewById(R.id.photo);
            imageCaptionView = (TextView) view.findViewById(R.id.photo_list_item_caption);

            videoRoot = (LinearLayout) view.findViewById(R.id.home_video_item);
            videoImageView = (RemoteImageView) view.findViewById(R.id.video_list_item_image);
            videoCaptionView = (TextView) view.findViewById(R.id.video_list_item_caption);

            twitterRoot = (RelativeLayout) view.findViewById(R.id.home_twitter_item);
            twitterName = (TextView) view.findViewById(R.id.name);
            twitterScreenName = (TextView) view.findViewById(R.id.screen_name);
            twitterAge = (TextView) view.findViewById(R.id.age);
            twitterText = (TextView) view.findViewById(R.id.text);
            twitterProfileImage = (RemoteImageView) view.findViewById(R.id.profile_image);
            twitterMedia = (RemoteImageView) view.findViewById(R.id.media);

            facebookRoot = (LinearLayout) view.findViewById(R.id.home_facebook_item);
            facebookName = (TextView) view.findViewById(R.id.home_facebook_name);
            facebookAge = (TextView) view.findViewById(R.id.home_facebook_date);
            facebookText = (TextView) view.findViewById(R.id.facebook_home_post);
            facebookFullPost = (TextView) view.findViewById(R.id.facebook_home_post_link);
            facebookImage = (RemoteImageView) view.findViewById(R.id.facebook_home_image);
        }
    }

    /**
     * Caches the live-match container and the four action cards of the header layout, which
     * onBindViewHolder wires up on each bind.
     */
    private class HeaderViewHolder extends RecyclerView.ViewHolder {
        private final LinearLayout containerLiveMatches;
        private final CardView ticketsButton;
        private final CardView scheduleButton;
        private final CardView pollsButton;
        private final CardView competitionButton;

        HeaderViewHolder(View view) {
            super(view);
            containerLiveMatches = (LinearLayout) view.findViewById(R.id.container_live_matches);
            ticketsButton = (CardView) view.findViewById(R.id.home_header_tickets_button);
            scheduleButton = (CardView) view.findViewById(R.id.home_header_schedule_button);
            pollsButton = (CardView) view.findViewById(R.id.home_header_polls_button);
            competitionButton = (CardView) view.findViewById(R.id.home_header_competition_button);
        }
    }

    private void showNewsItem(ItemViewHolder holder, NewsItem items) {
        holder.newsRoot.setVisibility(View.VISIBLE);

        holder.newsTitleView.setText(items.getTitle());
        // With no thumbnail the image view is hidden, not left showing the picture from a recycled
        // row.
        if (items.getThumbnailUrl() != null) {
            holder.newsAvatar.setVisibility(View.VISIBLE);
            holder.newsAvatar.setImageUrl(items.getThumbnailUrl());
        } else {
            holder.newsAvatar.setVisibility(View.GONE);
        }
        holder.newsDateView.setText(items.getDateString());
    }

    private void showPhotoItem(ItemViewHolder holder, GalleryPhotoItem items) {
        holder.photoRoot.setVisibility(View.VISIBLE);
        holder.photoAvatar.setImageUrl(items.getThumbnailUrl());
        holder.imageCaptionView.setText(items.getCaption());
    }

    private void showVideoItem(ItemViewHolder holder, GalleryVideoItem items) {
        holder.videoRoot.setVisibility(View.VISIBLE);
        holder.videoImageView.setImageUrl(items.getThumbnailUrl());
        holder.videoCaptionView.setText(items.getCaption());
    }

    private void showTwitterItem(ItemViewHolder holder, TweetItem items) {
        holder.twitterRoot.setVisibility(View.VISIBLE);

        holder.twitterName.setText(items.getName());
        holder.twitterScreenName.setText("@" + items.getScreenName());
        holder.twitterAge.setText(Utils.getShortTimeSince(items.getDateString()));
        // Html.fromHtml followed by toString removes markup and decodes entities, leaving plain
        // text for the link passes below.
        holder.twitterText.setText(Html.fromHtml(items.getText()).toString());

        holder.twitterName.setTag(items.getName());
        holder.twitterScreenName.setTag("@" + items.getScreenName());

        // The mask-based call replaces any existing URL spans on the text, so it has to run before
        // the mention and hashtag passes, which only add spans; in the reverse order, mention
        // links would be dropped.
        Linkify.addLinks(holder.twitterText, Linkify.WEB_URLS | Linkify.EMAIL_ADDRESSES);
        Linkify.addLinks(holder.twitterText, mUserPattern, "", null, mTransformFilter);
        Linkify.addLinks(holder.twitterText, mHashtagPattern, "", null, mTransformFilter);

        // A plain text substitution on the profile image URL: ".../pic_normal.jpg" becomes
        // ".../pic_bigger.jpg". It replaces every occurrence and leaves the URL unchanged when the
        // text is absent.
        holder.twitterProfileImage.setImageUrl(items.getProfileImageUrl().replace("_normal", "_bigger"));

        if (items.getMediaUrl() != null && !items.getMediaUrl().isEmpty()) {
            holder.twitterMedia.setVisibility(View.VISIBLE);
            holder.twitterMedia.setImageUrl(items.getMediaUrl());
        } else {
            holder.twitterMedia.setVisibility(View.GONE);
            // Clearing the drawable as well as hiding the view keeps a recycled row from holding
            // on to the previous tweet's media image.
            holder.twitterMedia.setImageResource(0);
        }
    }

    private void showFacebookItem(ItemViewHolder holder, final FacebookPostItem items) {
        holder.facebookRoot.setVisibility(View.VISIBLE);
        holder.facebookName.setText(items.getName());
        holder.facebookAge.setText(Utils.getShortTimeSince(items.getDateString()));
        holder.facebookText.setText(items.getMessage());

        Linkify.addLinks(holder.facebookText, Linkify.WEB_URLS | Linkify.EMAIL_ADDRESSES);

        if (items.getPhotoLink() != null && !items.getPhotoLink().isEmpty()) {
            holder.facebookImage.setVisibility(View.VISIBLE);
            holder.facebookImage.setImageUrl(items.getPhotoLink().replace("https", "http"));
        } else {
            holder.facebookImage.setVisibility(View.GONE);
            holder.facebookImage.setImageResource(0);
        }

        // Each bind sets a new listener that captures the current post, so tapping the full-post
        // link opens this post's link in whatever app handles ACTION_VIEW for that URI.
        holder.facebookFullPost.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                holder.itemView.getContext().startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(items.getPostLink())));
            }
        });
    }

    /**
     * The favourite ids and the caller's list are passed to the sort before the list is stored,
     * and the stored list is then used in the order it is in at that point. The header shows the
     * change only after the caller refreshes the adapter.
     */
    public void setInProgressMatchDataList(List<InProgressMatchData> inProgressMatchDataList) {
        if (inProgressMatchDataList != null) {
            List<String> favouritePlayerIds = SEOpenApp.getContext().getFavouritePlayerIds();
            InProgressMatchData.sortWithFavouritePlayersPinnedOnTop(favouritePlayerIds, inProgressMatchDataList);
        }
        this.inProgressMatchDataList = inProgressMatchDataList != null ? inProgressMatchDataList : new ArrayList<InProgressMatchData>();
    }

    public void setNewsFeedItems(List<BaseNewsFeedItem> newsFeedItems) {
        // The list is kept by reference, not copied, so later changes to it appear on the next
        // bind; the caller must notify the adapter afterwards.
        this.newsFeedItems = newsFeedItems;
    }

    /**
     * Receives every tap from both row kinds: the four header cards, any live-match row (without
     * saying which match) and any feed row together with its entry.
     */
    public interface OnItemClickedListener {
        void onBuyTicketsBtnClicked();
        void onScheduleBtnClicked();
        void onPollsBtnClicked();
        void onCompetitionBtnClicked();
        void onNewsItemClicked(BaseNewsFeedItem newsItem);
        void onLiveMatchClicked();
    }
}
