// Stand-in for the SwipeListView library (com.fortysevendeg.swipelistview), which no registry serves:
// the listener base class, every callback a no-op so callers override only what they need.
package com.fortysevendeg.swipelistview;

/**
 * Callbacks of SwipeListView. Positions are ListView positions, so header views count.
 */
public class BaseSwipeListViewListener {

    public void onOpened(int position, boolean toRight) {
    }

    public void onClosed(int position, boolean fromRight) {
    }

    public void onListChanged() {
    }

    public void onMove(int position, float x) {
    }

    public void onStartOpen(int position, int action, boolean right) {
    }

    public void onStartClose(int position, boolean right) {
    }

    public void onClickFrontView(int position) {
    }

    public void onClickBackView(int position) {
    }

    public void onDismiss(int[] reverseSortedPositions) {
    }
}
