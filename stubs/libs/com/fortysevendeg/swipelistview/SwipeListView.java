// Stand-in for the SwipeListView library (com.fortysevendeg.swipelistview), which no registry serves:
// a ListView whose rows show their back view on openAnimate and their front view on closeAnimate.
package com.fortysevendeg.swipelistview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;

import java.util.HashSet;
import java.util.Set;

/**
 * Each row's first child is its front view and its second child its back view; rows with fewer
 * than two children are left alone. Exactly one of the two is shown: the back view while the row
 * is open, the front view otherwise. A tap on the front view calls onClickFrontView, a tap on the
 * back view (outside its own buttons) calls onClickBackView, and a long press on the front view
 * opens the row when setSwipeOpenOnLongPress(true). There is no swipe gesture. Positions are
 * ListView positions, so header views count.
 */
public class SwipeListView extends ListView {

    private final Set<Integer> opened = new HashSet<Integer>();
    private BaseSwipeListViewListener listener;
    private int swipeActionLeft;
    private long animationTime;
    private boolean openOnLongPress;

    public SwipeListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Only the animation time is set here, and no attribute of the layout XML is read, while
        // the library also takes its swipe mode, offsets and animation time from those attributes.
        animationTime = getResources().getInteger(android.R.integer.config_shortAnimTime);
    }

    public void setSwipeListViewListener(BaseSwipeListViewListener listener) {
        this.listener = listener;
    }

    /** Kept for the caller; without a swipe gesture the mode changes nothing. */
    public void setSwipeMode(int swipeMode) {
    }

    /** The action is handed to onStartOpen when a row opens. */
    public void setSwipeActionLeft(int swipeActionLeft) {
        this.swipeActionLeft = swipeActionLeft;
    }

    /** Kept for the caller; an open row shows its whole back view, so the offset changes nothing. */
    public void setOffsetLeft(int offsetLeft) {
    }

    /** Length in milliseconds of the fade-in when a row opens or closes. */
    public void setAnimationTime(long animationTime) {
        this.animationTime = animationTime;
    }

    public void setSwipeOpenOnLongPress(boolean openOnLongPress) {
        this.openOnLongPress = openOnLongPress;
    }

    /**
     * The library slides the front view aside to reveal the back view. Here the front view is
     * hidden and the back view faded in instead, and a call on a row that is already open does
     * nothing.
     */
    public void openAnimate(int position) {
        if (opened.add(position)) {
            if (listener != null) {
                listener.onStartOpen(position, swipeActionLeft, false);
            }
            showRow(position, true);
            if (listener != null) {
                listener.onOpened(position, false);
            }
        }
    }

    public void closeAnimate(int position) {
        if (opened.remove(position)) {
            if (listener != null) {
                listener.onStartClose(position, false);
            }
            showRow(position, false);
            if (listener != null) {
                listener.onClosed(position, false);
            }
        }
    }

    /** Wraps the adapter so every row it hands out gets the state of its position. */
    @Override
    public void setAdapter(ListAdapter adapter) {
        opened.clear();
        if (adapter == null) {
            super.setAdapter(null);
            return;
        }
        super.setAdapter(new HeaderViewListAdapter(null, null, adapter) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                View row = super.getView(position, convertView, parent);
                bindRow(row);
                setShown(row, opened.contains(position + getHeaderViewsCount()));
                return row;
            }
        });
    }

    /** Fades in the side that becomes visible when the row is on screen. */
    private void showRow(int position, boolean open) {
        View row = getChildAt(position - getFirstVisiblePosition());
        if (setShown(row, open)) {
            View shown = ((ViewGroup) row).getChildAt(open ? 1 : 0);
            shown.setAlpha(0f);
            shown.animate().alpha(1f).setDuration(animationTime);
        }
    }

    /** Returns false when the row has no front and back view. */
    private boolean setShown(View row, boolean open) {
        if (!(row instanceof ViewGroup) || ((ViewGroup) row).getChildCount() < 2) {
            return false;
        }
        ViewGroup group = (ViewGroup) row;
        group.getChildAt(0).setVisibility(open ? View.GONE : View.VISIBLE);
        group.getChildAt(1).setVisibility(open ? View.VISIBLE : View.GONE);
        return true;
    }

    private void bindRow(View row) {
        if (!(row instanceof ViewGroup) || ((ViewGroup) row).getChildCount() < 2) {
            return;
        }
        ViewGroup group = (ViewGroup) row;
        group.getChildAt(0).setOnClickListener(frontClick);
        group.getChildAt(0).setOnLongClickListener(frontLongClick);
        group.getChildAt(1).setOnClickListener(backClick);
    }

    private final OnClickListener frontClick = new OnClickListener() {
        @Override
        public void onClick(View v) {
            int position = getPositionForView(v);
            if (listener != null && position != INVALID_POSITION) {
                listener.onClickFrontView(position);
            }
        }
    };

    private final OnClickListener backClick = new OnClickListener() {
        @Override
        public void onClick(View v) {
            int position = getPositionForView(v);
            if (listener != null && position != INVALID_POSITION) {
                listener.onClickBackView(position);
            }
        }
    };

    private final OnLongClickListener frontLongClick = new OnLongClickListener() {
        @Override
        public boolean onLongClick(View v) {
            int position = getPositionForView(v);
            if (!openOnLongPress || position == INVALID_POSITION) {
                return false;
            }
            openAnimate(position);
            return true;
        }
    };
}
