package hoo.android.hooutil.view.xlistview.exception;

/**
 * 加载列表数据时的一般异常，BaseListView 刷新时捕获。
 */
public class ZYException extends Exception {
}
