package com.sap.sonyopentennis.application.dashboard;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.sap.sonyopentennis.R;
import com.sap.sonyopentennis.application.SEOpenApp;
import com.sap.sonyopentennis.application.fanzone.VideoGalleryLoader;
import com.sap.sonyopentennis.application.fanzone.VideoPlayerActivity;
import com.sap.sonyopentennis.application.fanzone.photogallery.PhotoGalleryDetailActivity;
import com.sap.sonyopentennis.application.fanzone.photogallery.PhotoGalleryLoader;
import com.sap.sonyopentennis.application.fragments.BaseFragment;
import com.sap.sonyopentennis.application.news.NewsDetailsActivity;
import com.sap.sonyopentennis.application.news.NewsLoader;
import com.sap.sonyopentennis.application.scores.RefreshTickThread;
import com.sap.sonyopentennis.application.scores.ScoresLoader;
import com.sap.sonyopentennis.common.NetWorkInfo;
import com.sap.sonyopentennis.data.BaseNewsFeedItem;
import com.sap.sonyopentennis.data.FacebookPostItem;
import com.sap.sonyopentennis.data.FetchFacebookFeedTask;
import com.sap.sonyopentennis.data.FetchPulseMatchIdTask;
import com.sap.sonyopentennis.data.FetchTwitterFeedTask;
import com.sap.sonyopentennis.data.GalleryPhotoItem;
import com.sap.sonyopentennis.data.GalleryVideoItem;
import com.sap.sonyopentennis.data.InProgressMatchData;
import com.sap.sonyopentennis.data.TweetItem;
import com.sap.sonyopentennis.data.news.NewsItem;
import com.sap.sonyopentennis.listview.HomeFeedAdapter;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.concurrent.TimeUnit;

/** Fragment that displays Home screen with news feed, live matches, buy ticket button, etc */
public class HomeFragment extends BaseFragment implements
        ScoresLoader.LiveMatchListener,
        RefreshTickThread.RefreshTickCallback,
        FetchPulseMatchIdTask.OnPulseMatchIdRefreshListener
{
    private static final String TAG = HomeFragment.class.getSimpleName();

    private static final int FEED_ELEMENTS_COUNT = 10;

    public static HomeFragment newInstance() {
        return new HomeFragment();
    }

    private boolean mInitialRefreshDone = false;
    private HomeFeedAdapter homeFeedAdapter;
    private ArrayList<BaseNewsFeedItem> mHomeFeedList;
    private List<InProgressMatchData> scoreDataList;
    private RefreshTickThread mTickThread;

    // News feed
    private FetchTwitterFeedTask mFetchTwitterFeedTask;
    private FetchFacebookFeedTask mFetchFacebookFeedTask;

    private static final String KEY_APP_BACKGROUNDED_TIMESTAMP = "KEY_APP_BACKGROUNDED_TIMESTAMP";
    private long appBackgroundedTimeStamp;


    /*
     * App Lifecycle
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Retrieve Bundle
        restoreInstance(savedInstanceState == null ? getArguments() : savedInstanceState);

        // Create Tick Timer
        int interval = Integer.parseInt(getString(R.string.refresh_interval));
        mTickThread = new RefreshTickThread(this, interval);
    }

    @Override
    public View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final RelativeLayout rootLayout = (RelativeLayout) inflater.inflate(R.layout.fragment_home, container, false);

        RecyclerView homeList = (RecyclerView) rootLayout.findViewById(R.id.home_news_list);
        mHomeFeedList = new ArrayList<>();
        homeFeedAdapter = new HomeFeedAdapter(getContext());

        handleHeaderLayoutClicks();
        homeList.setLayoutManager(new LinearLayoutManager(getContext()));
        homeList.setAdapter(homeFeedAdapter);
        homeList.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                // Lets the parent intercept touches again; returning false leaves scrolling to the
                // RecyclerView.
                view.getParent().requestDisallowInterceptTouchEvent(false);
                return false;
            }
        });

        // Runs on every view creation with a new empty list, so the feed is rebuilt from all
        // sources each time.
        loadFeedData(getActivity());

        return rootLayout;
    }

    @Override
    public void onStart() {
        super.onStart();

        // A Thread can be started only once, so start is called only while it is not alive; later
        // visits resume it instead.
        if (!isTickRunning()) {
            startTickTimer();
        }

        // check the case when we get in the App from background and the background timeout has expired, no need to wait for new refresh call
        if (TimeUnit.MILLISECONDS.toSeconds(System.currentTimeMillis() - appBackgroundedTimeStamp) > getResources().getInteger(R.integer.home_background_timeput)) {
            // this will force data load if we consider it expired
            onLiveMatchLoaded(new ArrayList<InProgressMatchData>());
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        // Fetch new data if needed
        if (!needsRefresh()) {
            // Shows the scores already held; a new fetch happens only while the initial refresh is
            // not done.
            setDataForProgressMatches();
        } else {
            // Get new score data
            refreshListData();
        }

        // Tick timer
        resumeTickTimer();
    }

    @Override
    public void onPause() {
        super.onPause();

        // Pause tick timer
        pauseTickTimer();

        // Remove score listener
        ScoresLoader.getLoader().removeLiveMatchListener(this);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // The field covers this same instance returning through onStart; the bundle value covers a
        // recreated fragment, read back in restoreInstance.
        appBackgroundedTimeStamp = System.currentTimeMillis();
        outState.putLong(KEY_APP_BACKGROUNDED_TIMESTAMP, System.currentTimeMillis());
    }

    /** Restore instance */
    private void restoreInstance(Bundle b) {
        if (b != null) {
            // A bundle without the key yields 0, which onStart treats as expired.
            appBackgroundedTimeStamp = b.getLong(KEY_APP_BACKGROUNDED_TIMESTAMP);
        }
    }

    /** Whether the live match data still needs its initial refresh */
    public boolean needsRefresh() {
        // True until a non-empty live match list has been shown.
        return !mInitialRefreshDone;
    }

    /**
     * handles the clicks from home feed items
     * */
    private void handleHeaderLayoutClicks() {
        homeFeedAdapter.setOnItemClickedListener(new HomeFeedAdapter.OnItemClickedListener() {
            @Override
            public void onNewsItemClicked(BaseNewsFeedItem baseNewsFeedItem) {

                switch (baseNewsFeedItem.getItemType()) {
                    case TYPE_NEWS:
                        if (isPhone()) {
                            startActivity(NewsDetailsActivity.getCallingIntent(getContext(), (NewsItem) baseNewsFeedItem));
                        } else {
                            // redirect the click to news fragment which will display the details
                            SEOpenApp.selectedNewsItem = (NewsItem) baseNewsFeedItem;
                            DashboardTabletActivity act = (DashboardTabletActivity)getActivity();
                            if (act != null) {
                                act.navigateToNews();
                            }
                        }
                        break;
                    case TYPE_PHOTO:
                        Intent i = new Intent(getActivity(), PhotoGalleryDetailActivity.class);
                        // The extra keys "pos" and "VIDEO_ID" must match what the started
                        // activities read.
                        i.putExtra("pos", ((GalleryPhotoItem) baseNewsFeedItem).getId());
                        startActivity(i);
                        break;
                    case TYPE_VIDEO:
                        // start the video player activity and pass the video id param
                        String videoId = ((GalleryVideoItem) baseNewsFeedItem).getId();
                        Intent intent = new Intent(getActivity(), VideoPlayerActivity.class);
                        intent.putExtra("VIDEO_ID", videoId);
                        startActivity(intent);
                        break;
                    default:
                        break;
                }
            }


            public void onLiveMatchClicked() {
                DashboardNavigationController act = (DashboardNavigationController)getActivity();
                if (act != null) {
                    act.toLiveMatches();
                }
            }
            public void onBuyTicketsBtnClicked() {
                DashboardNavigationController act = (DashboardNavigationController)getActivity();
                if (act != null) {
                    act.toBuyTickets();
                }
            }
            public void onScheduleBtnClicked() {
                DashboardNavigationController act = (DashboardNavigationController)getActivity();
                if (act != null) {
                    act.toSchedule();
                }
            }
            public void onPollsBtnClicked() {
                DashboardNavigationController act = (DashboardNavigationController)getActivity();
                if (act != null) {
                    act.toPolls();
                }
            }
            public void onCompetitionBtnClicked() {
                DashboardNavigationController act = (DashboardNavigationController)getActivity();
                if (act != null) {
                    act.toCompetition();
                }
            }
        });
    }


    public void setInitialRefreshDone(boolean initialRefreshDone) {
        mInitialRefreshDone = initialRefreshDone;
    }


    /**
     * set the received data from the scores call to home feed adapter
     */
    private void setDataForProgressMatches() {
        // Null until the first score load arrives; until then the adapter keeps its existing match
        // data.
        if(scoreDataList != null) {
            homeFeedAdapter.setInProgressMatchDataList(scoreDataList);
            homeFeedAdapter.notifyDataSetChanged();
            // Only a non-empty list counts as a completed refresh; an empty result keeps
            // needsRefresh() true, so the next onResume tries again.
            setInitialRefreshDone(scoreDataList.size() > 0);
        }
    }


    /**
     * collects all the news, photos, videos, tweets and facebook posts and adds them to home feed list
     * */
    private void loadFeedData(Context context) {
        // Fetch news
        NewsLoader mNewsLoader = NewsLoader.getLoader();
        mNewsLoader.addListListener(mNewsListener);
        // FEED_ELEMENTS_COUNT limits news and videos only; photos, tweets and posts take whatever
        // their sources return.
        mNewsLoader.loadNewsList(context, FEED_ELEMENTS_COUNT);
        // Fetch photos
        PhotoGalleryLoader mPhotoGalleryLoader = PhotoGalleryLoader.getLoader();
        mPhotoGalleryLoader.addGalleryListener(mPhotoListener);
        mPhotoGalleryLoader.loadPhotoGallery(context);
        // Fetch videos
        VideoGalleryLoader mVideoGalleryLoader = VideoGalleryLoader.getLoader();
        mVideoGalleryLoader.addGalleryListener(mVideoListener);
        mVideoGalleryLoader.loadGallery(context, FEED_ELEMENTS_COUNT);
        // Fetch tweets
        mFetchTwitterFeedTask = new FetchTwitterFeedTask(getString(R.string.twitter_feed), context, mTwitterRefreshListener);
        mFetchTwitterFeedTask.executeInParallel();

        // Fetch facebook posts
        mFetchFacebookFeedTask = new FetchFacebookFeedTask(getString(R.string.facebook_feed), context, mFacebookRefreshListener);
        mFetchFacebookFeedTask.executeInParallel();
    }

    /** Adds the elements to the feed, sorted newest first */
    private synchronized void addNewElementsToFeed( List<? extends BaseNewsFeedItem> elements){
        // Items are appended as given and the whole list is re-sorted on every call; nothing here
        // removes entries already present.
        mHomeFeedList.addAll(elements);
        Collections.sort(mHomeFeedList, new Comparator<BaseNewsFeedItem>() {
            @Override
            public int compare(BaseNewsFeedItem o1, BaseNewsFeedItem o2) {
                long firstTimestamp = o1.getDateTimestamp();
                long secondTimestamp = o2.getDateTimestamp();
                // Compares rather than subtracting, so large long timestamps cannot overflow an
                // int result. Newer items come first: timestamps 200 and 100 give 200 before 100;
                // equal timestamps compare as 0.
                return secondTimestamp > firstTimestamp ? 1 :  firstTimestamp > secondTimestamp ? -1 : 0;
            }
        });
        homeFeedAdapter.setNewsFeedItems(mHomeFeedList);
        homeFeedAdapter.notifyDataSetChanged();
    }

     // ==========================================================================
    // N E W S   F E E D   L O A D E R   L I S T E N E R
    // ==========================================================================

    private NewsLoader.NewsListListener mNewsListener = new NewsLoader.NewsListListener()
    {
        @Override
        public void onNewsLoading() {}

        @Override
        public void onNewsLoaded(List<NewsItem> result) {
            addNewElementsToFeed(result);
        }

        @Override
        public boolean isOneTimeNewsListListener() {
            // One-time listener, so the loader drops it after the first result and each
            // loadFeedData adds it again.
            return true;
        }
    };

    // ==========================================================================
    // P H O T O   F E E D   L O A D E R   L I S T E N E R
    // ==========================================================================
    private PhotoGalleryLoader.PhotoGalleryListener mPhotoListener = new PhotoGalleryLoader.PhotoGalleryListener() {
        @Override
        public void onPhotoGalleryLoading() {}

        @Override
        public void onPhotoGalleryLoaded(List<GalleryPhotoItem> result) {
            if(result != null) {
                addNewElementsToFeed(result);
            }

        }

        @Override
        public boolean isOneTimeListener() {
            return true;
        }
    };


    // ==========================================================================
    // V I D E O   F E E D   L O A D E R   L I S T E N E R
    // ==========================================================================

    private VideoGalleryLoader.VideoGalleryListener mVideoListener = new VideoGalleryLoader.VideoGalleryListener() {

        @Override
        public void onVideoGalleryLoading() {}

        @Override
        public void onVideoGalleryLoaded(List<GalleryVideoItem> result) {
            if(result != null) {
                addNewElementsToFeed(result);
            }
        }

        @Override
        public boolean isOneTimeListner() {
            return true;
        }
    };


    // ==========================================================================
    // T W I T T E R   F E E D   L O A D E R   L I S T E N E R
    // ==========================================================================
    private FetchTwitterFeedTask.OnTwitterFeedRefreshListener mTwitterRefreshListener = new FetchTwitterFeedTask.OnTwitterFeedRefreshListener() {
        @Override
        public void onTwitterFeedRefreshing() {}

        @Override
        public void onTwitterFeedRefreshed() {
            // Rows arrive newest first, but the feed order is still set by addNewElementsToFeed's
            // sort.
            Cursor cursor = getContext().getContentResolver().query(Uri.parse("content://com.sap.sonyopentennis.provider/tweets"), null, null, null, "date_created DESC");
            // An empty result adds nothing, but the cursor is still closed below.
            if(cursor != null && cursor.moveToFirst()) {
                ArrayList<TweetItem> tweetList = new ArrayList<TweetItem>();
                do {
                    String tweetID = cursor.getString(cursor.getColumnIndex("_id"));
                    String authorName = cursor.getString(cursor.getColumnIndex("name"));
                    String screenName = cursor.getString(cursor.getColumnIndex("screen_name"));
                    String dateCreated = cursor.getString(cursor.getColumnIndex("date_created"));
                    String tweetMessage = cursor.getString(cursor.getColumnIndex("text"));
                    String authorImageURL = cursor.getString(cursor.getColumnIndex("profile_image_url"));
                    String mediaURL = cursor.getString(cursor.getColumnIndex("media_url"));


                    // Add the suffix to the media url if there is mediaURL for that tweet
                    if (mediaURL != null && !mediaURL.isEmpty()) {
                        // Picks the first size whose value exceeds 300, falling back to large.
                        // Example: small 200, medium 600 gives ":medium"; small 200, medium 250
                        // gives ":large".
                        if (cursor.getInt(cursor.getColumnIndex("media_small_size")) > 300) {
                            mediaURL = mediaURL + ":small";
                        } else if (cursor.getInt(cursor.getColumnIndex("media_medium_size")) > 300) {
                            mediaURL = mediaURL + ":medium";
                        } else {
                            mediaURL = mediaURL + ":large";
                        }
                    }
                    TweetItem tweetItem = new TweetItem(tweetID, authorName, screenName, dateCreated, tweetMessage, authorImageURL, mediaURL);
                    tweetList.add(tweetItem);
                } while (cursor.moveToNext());

                // add the tweets to the news feed
                addNewElementsToFeed(tweetList);
            }

            if( cursor != null) {
                cursor.close();
            }
        }
    };


    // ==========================================================================
    // F A C E B O O K    F E E D    L O A D E R    L I S T E N E R
    // ==========================================================================

    private FetchFacebookFeedTask.OnFacebookFeedRefreshListener mFacebookRefreshListener = new FetchFacebookFeedTask.OnFacebookFeedRefreshListener() {
        @Override
        public void onFacebookFeedRefreshing() {}

        @Override
        public void onFacebookFeedRefreshed() {
            Cursor cursor = getContext().getContentResolver().query(Uri.parse("content://com.sap.sonyopentennis.provider/facebookposts"), null, null, null, "date_created DESC");
            // As with tweets, an empty cursor adds nothing and is still closed.
            if(cursor != null && cursor.moveToFirst()) {
                ArrayList<FacebookPostItem> facebookPostsList = new ArrayList<>();
                do {
                    String facebookID = cursor.getString(cursor.getColumnIndex("_id"));
                    String facebookAuthorName = cursor.getString(cursor.getColumnIndex("author"));
                    String facebookDateCreated = cursor.getString(cursor.getColumnIndex("date_created"));
                    String facebookContent = cursor.getString(cursor.getColumnIndex("content"));
                    String facebookMessage = cursor.getString(cursor.getColumnIndex("message"));
                    String photoLink = cursor.getString(cursor.getColumnIndex("photo_link"));
                    String postLink = cursor.getString(cursor.getColumnIndex("post_link"));

                    FacebookPostItem facebookPostItem = new FacebookPostItem(facebookID, facebookAuthorName, facebookDateCreated, facebookContent, facebookMessage, photoLink, postLink);
                    facebookPostsList.add(facebookPostItem);

                } while (cursor.moveToNext());

                // add the facebook posts to the news feed
                addNewElementsToFeed(facebookPostsList);

            }

            if( cursor != null) {
                cursor.close();
            }
        }
    };


   // ==========================================================================
    // L I V E   M A T C H   L O A D E R   L I S T E N E R
    // ==========================================================================

    @Override
    public void onLiveMatchLoading() {
        Log.i(TAG, "loading live matches");
    }

    /** Handle freshly loaded data */
    @Override
    public void onLiveMatchLoaded(List<InProgressMatchData> result) {
        // result must not be null, since isEmpty() is called on it before any check.
        Log.i(TAG, "live matches finished loading, has data?: " + (!result.isEmpty()));
        if (isSafeToEditUI()) {
            scoreDataList = result;
            resetTickTimer();
            setDataForProgressMatches();
        }
    }

    @Override
    public boolean isOneTimeLiveMatchListener() {
        // Stays registered across loads so every refresh from the tick thread reaches this
        // fragment.
        return false;
    }


    // ==========================================================================
    // L I V E   M A T C H   R E F R E S H
    // ==========================================================================

    @Override
    public void refreshLiveMatches() {
        // The tick thread calls this from its own thread, and the refresh shows a Toast and edits
        // views, so it is posted to the UI thread.
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                refreshListData();
            }
        });
    }

    protected void refreshListData() {
        if (isSafeToEditUI()) {
            // Without a connection only a message is shown and no fetch starts; the next tick
            // tries again.
            if (!NetWorkInfo.isConnected()) {
                Toast.makeText(getActivity(), R.string.msg_network_error, Toast.LENGTH_LONG).show();
            } else {
                // Get new score data
                new FetchPulseMatchIdTask(getActivity(), this).executeInParallel();
            }
        }
    }


    // ==========================================================================
    // R E F R E S H   T I C K   C A L L B A C K
    // ==========================================================================

    @Override
    public void refreshTime(int time) { }


    // ==========================================================================
    // R E F R E S H   T I C K   T H R E A D   C O N T R O L
    // ==========================================================================

    /** Reset tick time */
    public void resetTickTimer() {
        // Unlock thread with reset time
        mTickThread.setPaused(false);
        // Time is reset before unlock so the thread does not continue the old count when it wakes.
        mTickThread.resetTime();
        mTickThread.unlock();
    }

    /** If threads are running */
    public boolean isTickRunning() {
        return mTickThread.isAlive();
    }

    /** Start thread for the first time */
    public void startTickTimer() {
        mTickThread.setPaused(false);
        mTickThread.start();
    }

    /** Resume after pause and continue time */
    public void resumeTickTimer() {
        mTickThread.setPaused(false);
        // Unlike resetTickTimer, the elapsed time is kept and counting continues where it paused.
        mTickThread.unlock();
    }

    /** Pause thread */
    public void pauseTickTimer() {
        // The thread stays alive while paused so onStart does not try to start it a second time.
        mTickThread.setPaused(true);
    }


    // ==========================================================================
    // P U L S E   M A T C H   I D   F E T C H   L I S T E N E R
    // ==========================================================================

    @Override
    public void onPulseMatchIdRefreshing() { }

    @Override
    public void onPulseMatchIdRefreshed() {
        if (isSafeToEditUI()) {
            // Fetch live scores
            ScoresLoader.getLoader().addLiveMatchListener(this);
            ScoresLoader.getLoader().loadLiveMatches(this.getActivity());
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops the tick thread so no refresh callback arrives after the fragment is gone.
        mTickThread.interrupt();


        if (mFetchTwitterFeedTask != null) {
            mFetchTwitterFeedTask.cancel(true);
        }

        if (mFetchFacebookFeedTask != null) {
            // Cancels with interruption so a running fetch does not call back into a destroyed
            // fragment.
            mFetchFacebookFeedTask.cancel(true);
        }
    }
}
