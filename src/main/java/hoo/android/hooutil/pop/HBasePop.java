/*
 * Base for popups: a subclass calls init, which sets up the window, creates the click list and
 * runs startBase. Inside startBase the subclass's setTagAndListener registers views through
 * addClick, and then setClick binds them all with this popup as the listener, so clicks reach the
 * subclass's onClick. Results can go back through hBasePopCallback with a caller-supplied
 * position. showPopupWindow places the window under an anchor view.
 */
package hoo.android.hooutil.pop;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.view.Gravity;
import android.view.View;
import android.widget.PopupWindow;

import hoo.android.hooutil.model.ViewModel;
import hoo.android.hooutil.utils.ViewOnClickUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 自定义PopupWindow的基类
 *
 * 请务必定义在xxxxPopupWindow时，以xxxxPop风格命名
 */
public abstract class HBasePop extends PopupWindow implements View.OnClickListener {
    /**
     * 存放setTag用的id
     */
    public static String objStr1;
    public static String objStr2;

    /**
     * 实例化时，务必赋值给mContext
     */
    protected Context mContext;

    /**
     * 存放需要统一回调处理的id
     */
    private List<ViewModel> mClickList;

    protected HBasePopCallback hBasePopCallback;

    public HBasePop(Context context) {
        super(context);
        this.mContext = context;
    }

    /**
     * 方法内部会执行setTagAndListener()和setClick()
     */
    protected void startBase() {
        // setTagAndListener must run first so every addClick call has filled mClickList before
        // setClick reads it.
        setTagAndListener();
        setClick();
    }

    /**
     * PopupWindow里，需要统一回调的view与tag
     *
     * @param viewModel
     */
    protected void addClick(ViewModel viewModel) {
        // Null entries are ignored; mClickList exists only after init has created it, so calling
        // this earlier throws NullPointerException.
        if (null != viewModel) {
            mClickList.add(viewModel);
        }
    }

    /**
     * 统一为view回调加settag
     * 用于方法内部将mClickList里面的view与tag统一拉出绑定tag并执行view.setOnClickListener(this)
     * 所以，请在startBase()内调用
     */
    protected void setClick() {
        // Nothing is bound when no view was registered, and the null check covers calls made
        // before init.
        if (null != mClickList && mClickList.size() > 0) {
            ViewOnClickUtil.getInstance().setTagAndListener(mClickList, this);
        }
    }

    /**
     * PopupWindow中为控件绑定tag与方法，务必要重写
     * 要统一回调的view都要调用addClick(new ViewModel(position, view));
     * 不需要统一回调的view直接调用view.setOnClickListener(this);
     */
    protected abstract void setTagAndListener();

    /**
     * 初始化主方法
     *
     * @param view            contentView
     * @param onDismissListener 关闭监听
     * @param animationStyle  动画样式
     * @param focusable       是否可获取焦点
     * @param colorDrawableId 背景颜色
     * @param onTouchListener contentView的触摸监听
     * @param width           宽度
     * @param height          高度
     */
    protected void init(View view, OnDismissListener onDismissListener, int animationStyle, boolean focusable, int colorDrawableId, View.OnTouchListener onTouchListener, int width, int height) {
        setContentView(view);
        setOnDismissListener(onDismissListener);
        setAnimationStyle(animationStyle);
        setFocusable(focusable);
        setClippingEnabled(false);
        setWidth(width);
        setHeight(height);
        setBackgroundDrawable(new ColorDrawable(colorDrawableId));
        view.setOnTouchListener(onTouchListener);

        // Created just before startBase so addClick calls from setTagAndListener have a list to
        // fill; a second init call starts again with an empty list.
        mClickList = new ArrayList<>();
        startBase();
    }

    /**
     * 复制到操作系统剪切板
     *
     * @param content 复制内容
     * @param mContext
     */
    private void copy(String content, Context mContext) {
        // 得到剪贴板管理器
        ClipboardManager cmb = (ClipboardManager) mContext.getSystemService(Context.CLIPBOARD_SERVICE);
         cmb.setText(content.trim());
    }

    /**
     * Android 7.0 (API 24) 及以上用showAtLocation显示在parent下方，否则用showAsDropDown
     *
     * @param activity
     * @param parent
     */
    public void showPopupWindow(Activity activity, View parent) {
        // From API 24 the position is worked out by hand: the anchor's top in the window plus its
        // height gives y, so a top of 200 and a height of 50 show the popup at y 250, with x
        // always 0.
        if (Build.VERSION.SDK_INT >= 24) {
            int[] a = new int[2];
            parent.getLocationInWindow(a);
            showAtLocation(activity.getWindow().getDecorView(), Gravity.NO_GRAVITY, 0, a[1] + parent.getHeight());
        } else {
            showAsDropDown(parent);
        }
    }

    protected String buildTransaction(final String type) {
        // A null type gives only the current milliseconds, otherwise the type is prefixed, so
        // "img" becomes "img" followed by the millisecond digits; two calls in the same
        // millisecond return equal strings.
        return type == null ? String.valueOf(System.currentTimeMillis()) : type + System.currentTimeMillis();
    }

    public interface HBasePopCallback {
        /**
         * @param object   返回对象
         * @param position 该信息为调用弹框时传入
         *                 以用来区分同一个弹框在不同位置调用
         */
        void hPopCallback(Object object, int position);
    }
}
