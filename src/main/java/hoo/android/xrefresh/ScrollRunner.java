/*
 * A runnable that carries a public flag for stopping load-more.
 */
package hoo.android.xrefresh;

public abstract class ScrollRunner implements Runnable {
	public boolean isStopLoadMore = false;
}
