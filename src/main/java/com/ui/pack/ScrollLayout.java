/*
 * Extends Workspace to report page changes: after each scroll step it compares the current screen
 * with the last one reported and notifies the listener only when it differs.
 */
package com.ui.pack;

import android.content.Context;
import android.util.AttributeSet;

import unnamed.IndexCallback;

/**
 * Workspace pager that tells a listener which page is shown once a swipe has settled.
 */
public class ScrollLayout extends Workspace
{
    private IndexCallback pageListener;
    private int shownPage;

    public ScrollLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Starting from the current screen means the first page is not reported as a change.
        shownPage = getCurrentScreen();
    }

    public void setPageListener(IndexCallback listener) {
        pageListener = listener;
    }

    @Override
    public void computeScroll() {
        super.computeScroll();
        int page = getCurrentScreen();
        if (page != shownPage) {
            shownPage = page;
            if (pageListener != null) {
                pageListener.onIndexChanged(page);
            }
        }
    }
}
