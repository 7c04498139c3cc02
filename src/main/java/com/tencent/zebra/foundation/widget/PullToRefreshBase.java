/*
 * Stacks a header above a scrolling child in a vertical LinearLayout and turns a downward drag at
 * the child's top into a header whose height follows the finger. onInterceptTouchEvent decides
 * when a drag begins. onTouchEvent then sizes the header and picks the state. Every state change
 * goes through setState, which updates the header and tells the listeners. setRefreshing calls the
 * refresh listeners, whether a released pull or the caller started it, and the header stays open
 * until onRefreshComplete.
 */
package com.tencent.zebra.foundation.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.tencent.zebrasdk.R;

/**
 * A scrolling view with a header above it: pulled down from the top, the header grows; released
 * past its full height, it stays open and the refresh listener is called until
 * onRefreshComplete().
 */
public abstract class PullToRefreshBase<T extends View> extends LinearLayout {

    public enum State {
        RESET, PULL_TO_REFRESH, RELEASE_TO_REFRESH, REFRESHING
    }

    public enum Mode {
        PULL_FROM_START
    }

    /**
     * The header grows by half the finger's travel.
     */
    private static final float FRICTION = 2.0f;

    private final T refreshableView;
    private final View header;
    private final ImageView headerImage;
    private final ProgressBar headerProgress;
    private final TextView headerText;
    private final TextView headerSubText;
    /**
     * The pull distance that arms a refresh, and also the header's open height while refreshing.
     * It is 60 dp, e.g. 120 px at density 2.
     */
    private final int refreshHeight;
    private final int touchSlop;
    private final LoadingLayoutProxy loadingLayoutProxy = new LoadingLayoutProxy();

    /**
     * The state starts at RESET, the only state in which the header is closed.
     */
    private State state = State.RESET;
    private boolean showIndicator = true;
    private boolean beingDragged;
    /**
     * The y of the last ACTION_DOWN. Header height is measured from here, not from the point where
     * the slop was crossed.
     */
    private float initialY;
    private RetryConnectionListener<T> retryConnectionListener;
    private PullRefreshListener<T> pullRefreshListener;
    private OnPullEventListener<T> onPullEventListener;

    public PullToRefreshBase(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        header = LayoutInflater.from(context).inflate(R.layout.qcamer_zebra_pull_to_refresh_header_vertical, this, false);
        headerImage = (ImageView) header.findViewById(R.id.pull_to_refresh_image);
        headerProgress = (ProgressBar) header.findViewById(R.id.pull_to_refresh_progress);
        headerText = (TextView) header.findViewById(R.id.pull_to_refresh_text);
        headerSubText = (TextView) header.findViewById(R.id.pull_to_refresh_sub_text);
        // The header starts at height 0, so it is hidden until a pull.
        addView(header, new LayoutParams(LayoutParams.MATCH_PARENT, 0));
        // This runs inside the superclass constructor, so createRefreshableView must not rely on
        // the subclass's own fields, which are not yet set.
        refreshableView = createRefreshableView(context, attrs);
        // The inner view is built from the same attributes; only the outer view keeps the id.
        refreshableView.setId(View.NO_ID);
        // Height 0 with weight 1 gives the child all the height left after the header, so a taller
        // header shrinks the child by the same amount.
        addView(refreshableView, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1.0f));
        refreshHeight = (int) (60 * getResources().getDisplayMetrics().density);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        // Makes the labels and icons match the RESET state before the first pull.
        updateHeader();
    }

    protected abstract T createRefreshableView(Context context, AttributeSet attrs);

    public T getRefreshableView() {
        return refreshableView;
    }

    public void setOnRefreshListener(RetryConnectionListener<T> listener) {
        retryConnectionListener = listener;
    }

    public void setOnRefreshListener(PullRefreshListener<T> listener) {
        pullRefreshListener = listener;
    }

    public void setOnPullEventListener(OnPullEventListener<T> listener) {
        onPullEventListener = listener;
    }

    /**
     * Whether the header shows its arrow while being pulled.
     */
    public void setShowIndicator(boolean show) {
        showIndicator = show;
        updateHeader();
    }

    public LoadingLayoutProxy getLoadingLayoutProxy() {
        return loadingLayoutProxy;
    }

    public boolean isRefreshing() {
        return state == State.REFRESHING;
    }

    /**
     * Opens the header in its refreshing state and calls the refresh listener, as a released pull
     * does. Does nothing while already refreshing.
     */
    public void setRefreshing() {
        if (state == State.REFRESHING) {
            return;
        }
        // The header opens before the state changes, so listeners already see it at full height.
        setHeaderHeight(refreshHeight);
        setState(State.REFRESHING);
        // Both kinds of listener may be set. The retry listener is called first, then the pull
        // listener.
        if (retryConnectionListener != null) {
            retryConnectionListener.onRefresh(this);
        }
        if (pullRefreshListener != null) {
            pullRefreshListener.onPullDownToRefresh(this);
        }
    }

    /**
     * Closes the header after a refresh.
     */
    public void onRefreshComplete() {
        // The guard keeps a stray call from closing a header that is being pulled but not
        // refreshing.
        if (state == State.REFRESHING) {
            setHeaderHeight(0);
            setState(State.RESET);
        }
    }

    /**
     * A pull can start only when the view is scrolled to its top.
     */
    protected boolean isReadyForPull() {
        return !refreshableView.canScrollVertically(-1);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        // While refreshing, no new drag can start and the child gets every touch. The header stays
        // at refreshHeight.
        if (state == State.REFRESHING) {
            return false;
        }
        switch (event.getActionMasked()) {
        case MotionEvent.ACTION_DOWN:
            initialY = event.getY();
            beingDragged = false;
            break;
        case MotionEvent.ACTION_MOVE:
            // Only a downward move of more than touchSlop, made while the child is at its top,
            // starts a drag. Upward moves never do.
            if (!beingDragged && event.getY() - initialY > touchSlop && isReadyForPull()) {
                beingDragged = true;
            }
            break;
        default:
            break;
        }
        // Once this returns true, the rest of the gesture goes to onTouchEvent and the child
        // receives ACTION_CANCEL.
        return beingDragged;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // No drag has begun, so the view consumes nothing.
        if (!beingDragged) {
            return false;
        }
        switch (event.getActionMasked()) {
        case MotionEvent.ACTION_MOVE:
            // The header grows by half the finger's travel and never goes negative when the finger
            // moves back above its start. For example, 250 px of travel gives 125 px, which is
            // past a 120 px refreshHeight.
            int height = Math.max(0, (int) ((event.getY() - initialY) / FRICTION));
            setHeaderHeight(height);
            // Pulling back below refreshHeight before release disarms the refresh again.
            setState(height >= refreshHeight ? State.RELEASE_TO_REFRESH : State.PULL_TO_REFRESH);
            return true;
        case MotionEvent.ACTION_UP:
        // A cancelled gesture is treated like a release.
        case MotionEvent.ACTION_CANCEL:
            beingDragged = false;
            if (state == State.RELEASE_TO_REFRESH) {
                // setRefreshing resizes the header to refreshHeight, however far past it the pull
                // went.
                setRefreshing();
            } else {
                setHeaderHeight(0);
                setState(State.RESET);
            }
            return true;
        default:
            return true;
        }
    }

    private void setHeaderHeight(int height) {
        // Relies on the header keeping the LinearLayout params it was added with. Setting them
        // again triggers a new layout.
        LayoutParams params = (LayoutParams) header.getLayoutParams();
        params.height = height;
        header.setLayoutParams(params);
    }

    private void setState(State newState) {
        // Returns early on the same state, so repeated MOVE events at one state notify no one.
        if (state == newState) {
            return;
        }
        State oldState = state;
        state = newState;
        updateHeader();
        // onPullStart fires once per pull, when RESET gives way to a pull state. setRefreshing
        // called straight from RESET skips it.
        if (oldState == State.RESET && newState != State.REFRESHING && retryConnectionListener != null) {
            retryConnectionListener.onPullStart(this);
        }
        if (onPullEventListener != null) {
            // Listeners run after updateHeader, so the header already shows the new state.
            onPullEventListener.onPullEvent(this, newState, Mode.PULL_FROM_START);
        }
    }

    private void updateHeader() {
        boolean refreshing = state == State.REFRESHING;
        headerProgress.setVisibility(refreshing ? View.VISIBLE : View.GONE);
        // The progress bar replaces the arrow while refreshing. setShowIndicator(false) keeps the
        // arrow hidden in every state.
        headerImage.setVisibility(!refreshing && showIndicator ? View.VISIBLE : View.GONE);
        // The arrow is flipped only in the armed state.
        headerImage.setRotation(state == State.RELEASE_TO_REFRESH ? 180 : 0);
        if (refreshing) {
            headerText.setText(R.string.zebra_refreshing_txt);
        } else {
            // One label for the armed state and another for a plain pull.
            headerText.setText(state == State.RELEASE_TO_REFRESH ? "松开刷新" : "下拉刷新");
        }
    }

    /**
     * The header's labels, as callers set them.
     */
    public class LoadingLayoutProxy {

        public void setLastUpdatedLabel(CharSequence label) {
            headerSubText.setText(label);
            // A null or empty label hides the second line entirely.
            headerSubText.setVisibility(label == null || label.length() == 0 ? View.GONE : View.VISIBLE);
        }

        public void setLabelColor(int color) {
            headerText.setTextColor(color);
            headerSubText.setTextColor(color);
        }
    }
}
