/*
 * Builds the friends screen as a vertical scroll list of up to four panels, chosen by the ids
 * passed to setComponents. fillData routes JSON to a panel by component id and retries while the
 * fragment is paused. Requested-friends data (id 7) is held in tempResult until my-friends (9) or
 * people-you-may-know (17) data has finished loading. The completion callbacks of those panels
 * then hand it on through fillDataAfterPriority. Scrolling to the bottom asks the my-friends panel
 * for more results. release drops the shared instance so the next getInstance builds a fresh one.
 */
package com.priterio.pyxis.ui.fragment;

import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.priterio.pyxis.PAResposeHandler;
import com.priterio.pyxis.ui.PAScrollViewEx;
import com.priterio.pyxis.ui.component.FindFriendsView;
import com.priterio.pyxis.ui.component.MyFriendsView;
import com.priterio.pyxis.ui.component.PeopleMayKnowView;
import com.priterio.pyxis.ui.component.RequestedFriendsView;

import org.json.JSONObject;

/**
 * A Fragment to show friends
 *
 */
public class FriendsFrgm extends Fragment {
    private static FriendsFrgm instance;
    /**
     * Created lazily on first use; the shared reference is cleared only by release.
     */
    public static FriendsFrgm getInstance() {
        if(null == instance) {
            instance = new FriendsFrgm();
        }
        return instance;
    }
    
    private boolean hasCpnRequestedFriend;
    private boolean hasCpnFindFriend;
    private boolean hasCpnMyFriend;
    private boolean hasCpnPeopleMayKnow;
    private boolean canFillData;
    /**
     * Becomes true when the panel for id 9 or 17 reports completion. It is reset on every
     * onCreateView, so requested-friends data waits again after the view is rebuilt.
     */
    private boolean bAddedFriendsData;

    private RequestedFriendsView mFriendsRequestView;
    private FindFriendsView mFindFriendsView;
    private MyFriendsView mMyFriendsView;
    private PeopleMayKnowView mPeopleMayKnowView;
    PAScrollViewEx mScrollView;

    /**
     * Created during field initialisation, so it posts retries to the Looper of the thread that
     * constructs the fragment.
     */
    Handler hdl = new Handler();

    /**
     * Holds the latest id-7 result not yet shown; a newer result overwrites a pending one, and the
     * field is cleared once delivery succeeds.
     */
    JSONObject tempResult;

    public FriendsFrgm() {
        super();
        this.hasCpnRequestedFriend = false;
        this.hasCpnFindFriend = false;
        this.hasCpnMyFriend = false;
        this.hasCpnPeopleMayKnow = false;
        bAddedFriendsData = false;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The panels are created once per fragment creation and reused by onCreateView, which
        // places them in a new root each time.
        mFriendsRequestView = new RequestedFriendsView(this.getActivity());
        mFindFriendsView = new FindFriendsView(this.getActivity());
        mMyFriendsView = new MyFriendsView(this.getActivity());
        mPeopleMayKnowView = new PeopleMayKnowView(this.getActivity());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        LinearLayout root = new LinearLayout(getActivity());
        LinearLayout.LayoutParams params1 = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.MATCH_PARENT);
        root.setLayoutParams(params1);
        root.setOrientation(LinearLayout.VERTICAL);
        mScrollView = new PAScrollViewEx(getActivity());
        mScrollView.setLayoutParams(params1);
        mScrollView.setFadingEdgeLength(0);
        mScrollView.setBackgroundColor(Color.rgb(243, 243, 243));

        // The order of these adds sets the on-screen order: requested, find, people you may know,
        // then my friends.
        if (hasCpnRequestedFriend) {
            root.addView(mFriendsRequestView);
        }
        if (hasCpnFindFriend) {
            root.addView(mFindFriendsView);
        }
        if (hasCpnPeopleMayKnow) {
            root.addView(mPeopleMayKnowView);
        }
        if (hasCpnMyFriend) {
            root.addView(mMyFriendsView);
        }
        mScrollView.addView(root);

        bAddedFriendsData = false;

        mScrollView
                .setOnScrollStoppedListener(new PAScrollViewEx.OnScrollStoppedListener() {

                    @Override
                    public void onScrollStopped() {
                        // For example, with an 800 px viewport and 2000 px of content, the bottom
                        // is reached once scrollY is at least 1200, and only the my-friends panel
                        // loads more.
                        int screenHeight = mScrollView.getHeight();
                        int sub = mScrollView.getChildAt(0).getHeight();
                        // load more friends once scrolled to the bottom
                        if (sub - screenHeight <= mScrollView.getScrollY()) {
                            mMyFriendsView.addMoreResult();
                        }

                    }
                });
        return mScrollView;
    }

    @Override
    public void onResume() {
        super.onResume();
        this.canFillData = true;
    }

    @Override
    public void onPause() {
        super.onPause();
        this.canFillData = false;
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // With these cleared, the null checks in fillData drop later results for ids 7 and 9.
        mFriendsRequestView = null;
        mFindFriendsView = null;
        mMyFriendsView = null;
    }

    public void release() {
        // Only the shared reference is cleared; this object keeps working for whoever still holds
        // it.
        instance = null;
    }

    /**
     * componentIds must not be null here, because the loop dereferences it directly; call this
     * before onCreateView so the flags decide which panels are added.
     */
    public void setComponents(int[] componentIds) {
        // Reset all variables
        this.hasCpnRequestedFriend = false;
        this.hasCpnFindFriend = false;
        this.hasCpnMyFriend = false;
        this.hasCpnPeopleMayKnow = false;

        for (int cpnId : componentIds) {
            switch (cpnId) {
                // requested friends
                case 7:
                    this.hasCpnRequestedFriend = true;
                    break;

                // find friends
                case 8:
                    this.hasCpnFindFriend = true;
                    break;

                // my friends
                case 9:
                    this.hasCpnMyFriend = true;
                    break;

                // people you may know
                case 17:
                    this.hasCpnPeopleMayKnow = true;
                    break;

                default:
                    break;
            }
        }
    }

    public void fillData(final int componentId, final JSONObject result) {
        this.fillData(componentId, result, 0);
    }

    public void fillData(final int componentId, final JSONObject result,
                         final int time) {
        // The retry pattern makes attempts at 0, 500 and 1000 ms; after that a result that arrived
        // while paused is lost. Only ids 7, 9 and 17 are handled, and other ids, including 8, are
        // ignored.
        if (time < 3) {
            final int temp = time + 1;
            if (false == canFillData) {
                hdl.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        fillData(componentId, result, temp);
                    }
                }, 500);
            }
            else {
                if (componentId == 7) {
                    if(null != mFriendsRequestView) {
                        // The result is stored first, so if it arrives before either list panel
                        // finishes, a completion callback below shows it later.
                        tempResult = result;
                        if (bAddedFriendsData) {
                            fillDataAfterPriority();

                        }

                    }
                } else if (componentId == 9) {
                    if(null != mMyFriendsView) {
                        // Completion of the my-friends load opens the gate and flushes any pending
                        // requested-friends result.
                        mMyFriendsView.fillData(result, new PAResposeHandler() {
                            @Override
                            public void onCompleted(int resultCode, JSONObject jsonObject) {
                                bAddedFriendsData = true;
                                fillDataAfterPriority();
                            }
                        });

                    }
                } else if (componentId == 17) {
                    if(null != mPeopleMayKnowView) {
                        mPeopleMayKnowView.fillData(result, new PAResposeHandler() {
                            @Override
                            public void onCompleted(int resultCode, JSONObject jsonObject) {
                                bAddedFriendsData = true;
                                fillDataAfterPriority();
                            }
                        });
                    }

                }
            }
        }
    }

    private void fillDataAfterPriority() {
        // Does nothing when no result is pending. A result whose display throws is not cleared, so
        // it stays pending and is tried again at the next flush.
        if(null != mFriendsRequestView && null != tempResult) {
            try {
                if (mFriendsRequestView != null) {
                    mFriendsRequestView.fillData(tempResult);
                    tempResult = null;
                }
            } catch (Exception ex) {
            }
        }
    }
}
