/*
 * Stand-in for PullToRefresh's label holder (com.handmark.pulltorefresh.library.ILoadingLayout),
 * written from its callers: the texts the pull indicator shows.
 */
package com.handmark.pulltorefresh.library;

public interface ILoadingLayout {

    void setPullLabel(CharSequence pullLabel);

    void setReleaseLabel(CharSequence releaseLabel);

    void setRefreshingLabel(CharSequence refreshingLabel);

    void setLastUpdatedLabel(CharSequence label);
}
