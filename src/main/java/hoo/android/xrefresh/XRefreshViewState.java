/*
 * States of the refresh view, covering both pull-to-refresh and load-more.
 */
package hoo.android.xrefresh;

/**
 * XRefreshView刷新状态
 */
public enum XRefreshViewState {
	STATE_READY, STATE_REFRESHING, STATE_NORMAL, STATE_LOADING, STATE_COMPLETE, STATE_FINISHED, STATE_RELEASE_TO_LOADMORE;
}
