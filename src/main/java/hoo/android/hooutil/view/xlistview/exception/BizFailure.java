package hoo.android.hooutil.view.xlistview.exception;

/**
 * 加载列表数据时的业务失败，BaseListView 刷新时捕获。
 */
public class BizFailure extends Exception {
}
