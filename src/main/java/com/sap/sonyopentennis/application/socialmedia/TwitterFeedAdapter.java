/*
 * Binds rows of a tweet cursor to list rows showing author name and handle, age, text with
 * clickable links, a profile image and an optional attached image. newView inflates a row and
 * caches its child views in a ViewHolder stored as the row's tag. bindView refills those views
 * from the cursor columns each time a row is shown or recycled. Name and handle taps open the
 * author's Twitter page, and mentions and hashtags in the text are linked through a shared
 * transform filter.
 */
package com.sap.sonyopentennis.application.socialmedia;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.support.v4.widget.CursorAdapter;
import android.text.Html;
import android.text.util.Linkify;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.sap.sonyopentennis.R;
import com.sap.sonyopentennis.remoteimage.RemoteImageView;
import com.sap.sonyopentennis.util.Utils;

import java.net.URISyntaxException;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class TwitterFeedAdapter extends CursorAdapter {

    private final Context mContext;

    private View.OnClickListener mUserListener;

    private Pattern mUserPattern, mHashtagPattern;
    private Linkify.TransformFilter mTransformFilter;

    /** Width of image attachments to request for tweets */
    public static final int IMAGE_WIDTH = 300;

    public TwitterFeedAdapter(Context context, Cursor cursor, int flags) {
        super(context, cursor, flags);

        mContext = context;

        // Reads the screen name that bindView stored as the view's tag and opens that profile; if
        // the URI fails to parse, the exception is caught and the tap does nothing.
        mUserListener = new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                String username = (String) v.getTag();
                try {
                    Intent intent = Intent.parseUri("https://www.twitter.com/" + username, 0);
                    mContext.startActivity(intent);
                } catch (URISyntaxException e) {

                }
            }
        };

        // Matches @ or # followed by a letter or underscore and at least one more letter, digit or
        // underscore, so "@ab" and "#x1" are linked but "@a" and "#1x" are not.
        mUserPattern = Pattern.compile("@([A-Za-z_]+[A-Za-z0-9_]+)");
        mHashtagPattern = Pattern.compile("#([A-Za-z_]+[A-Za-z0-9_]+)");

        // Linkify is given an empty scheme, so the matched text arrives here with its sign; a
        // mention is turned into the profile path on twitter.com and a hashtag into its hashtag
        // path, with the sign dropped.
        mTransformFilter = new Linkify.TransformFilter() {

            @Override
            public String transformUrl(Matcher match, String url) {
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
    public View newView(Context context, Cursor cursor, ViewGroup parent) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.twitter_list_row, parent, false);

        ViewHolder holder = new ViewHolder();

        holder.name = (TextView) view.findViewById(R.id.name);
        // The listener is attached once per row; bindView only updates the tag it reads.
        holder.name.setOnClickListener(mUserListener);

        holder.screenName = (TextView) view.findViewById(R.id.screen_name);
        holder.screenName.setOnClickListener(mUserListener);
        holder.age = (TextView) view.findViewById(R.id.age);

        holder.text = (TextView) view.findViewById(R.id.text);

        holder.profileImage = (RemoteImageView) view.findViewById(R.id.profile_image);
        holder.media = (RemoteImageView) view.findViewById(R.id.media);

        view.setTag(holder);

        return view;

    }

    @Override
    public void bindView(View view, Context context, Cursor cursor) {
        ViewHolder holder = (ViewHolder) view.getTag();

        String name = cursor.getString(cursor.getColumnIndex("name"));
        String screenName = cursor.getString(cursor.getColumnIndex("screen_name"));
        String dateCreated = cursor.getString(cursor.getColumnIndex("date_created"));
        String text = cursor.getString(cursor.getColumnIndex("text"));
        String profileImageUrl = cursor.getString(cursor.getColumnIndex("profile_image_url"));
        String mediaUrl = cursor.getString(cursor.getColumnIndex("media_url"));

        // Appends a size suffix to the media URL: for example a small variant 340 wide gives
        // ":small", small 240 with medium 600 gives ":medium", and neither above 300 gives
        // ":large".
        if (mediaUrl != null && !mediaUrl.isEmpty()) {
            String mediaVariantSize;

            // Pick the smallest variant that is wider than IMAGE_WIDTH
            if (cursor.getInt(cursor.getColumnIndex("media_small_size")) > IMAGE_WIDTH) {
                mediaVariantSize = ":small";
            } else if (cursor.getInt(cursor.getColumnIndex("media_medium_size")) > IMAGE_WIDTH) {
                mediaVariantSize = ":medium";
            } else {
                mediaVariantSize = ":large";
            }

            mediaUrl += mediaVariantSize;
        }

        holder.name.setText(name);
        holder.screenName.setText("@" + screenName);
        // The tags hold the screen name without the @, which the click listener builds the profile
        // URL from.
        holder.name.setTag(screenName);
        holder.screenName.setTag(screenName);
        holder.age.setText(Utils.getShortTimeSince(dateCreated));

        // Parses the text as HTML and keeps only its plain text, so entities are decoded and
        // markup dropped before links are added.
        holder.text.setText(Html.fromHtml(text).toString());
        // The mask pass runs first because it removes any existing URL spans; the mention and
        // hashtag passes after it add their links without clearing earlier ones.
        Linkify.addLinks(holder.text, Linkify.WEB_URLS | Linkify.EMAIL_ADDRESSES);
        Linkify.addLinks(holder.text, mUserPattern, "", null, mTransformFilter);
        Linkify.addLinks(holder.text, mHashtagPattern, "", null, mTransformFilter);

        holder.profileImage.setImageUrl(profileImageUrl.replace("_normal", "_bigger"));
        if (mediaUrl != null && !mediaUrl.isEmpty()) {
            holder.media.setVisibility(View.VISIBLE);
            holder.media.setImageUrl(mediaUrl);
        } else {
            holder.media.setVisibility(View.GONE);
            // Rows are recycled, so a row without media clears any image left over from an earlier
            // tweet.
            holder.media.setImageResource(0);
        }

    }

    /**
     * Child views of one row, found once in newView and reused by bindView on every rebind.
     */
    private class ViewHolder {
        TextView name, screenName, age, text;
        RemoteImageView profileImage, media;
    }
}
