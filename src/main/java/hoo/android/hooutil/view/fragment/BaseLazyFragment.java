/*
 * Loads a page's data the first time the page is fully visible, and again after a forced reload.
 * Visibility is checked from three triggers: ViewPager hint changes, resume, and show or hide.
 * lazyLoad makes the decision from isLoaded and forceLoad. init() clears isLoaded for each new
 * view.
 */
package hoo.android.hooutil.view.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * 懒加载的 Fragment（ViewPager 的页面）：页面第一次对用户可见时才调用 initData()；
 * 不可见时收到新数据的页面用 setForceLoad(true) 标记，下次可见时重新 initData()。
 * 参数 Bundle 在 onCreate 时交给 initVariables。
 */
public abstract class BaseLazyFragment extends BaseFragment {

    /**
     * 当前 View 上是否已经加载过数据，View 销毁后重置
     */
    private boolean isLoaded;
    private boolean forceLoad;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
        if (args != null) {
            initVariables(args);
        }
    }

    public abstract void initVariables(Bundle bundle);

    @Override
    public abstract View initViews(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState);

    /**
     * 页面可见时加载数据
     */
    public abstract void initData();

    /**
     * 推送新数据：可见时直接 initData()，否则 setForceLoad(true)
     */
    public abstract void refreshData(InfoEntity info);

    protected abstract void setDefaultFragmentTitle(String title);

    /**
     * 每次创建 View 后由 BaseFragment 调用（子类先调 super.init()）；新的 View 需要重新加载数据
     */
    @Override
    public void init() {
        // Clearing isLoaded here means a page whose view was destroyed and rebuilt loads again the
        // next time it is visible.
        isLoaded = false;
    }

    /**
     * 页面标题交给子类显示
     */
    public void setTitle(String title) {
        setDefaultFragmentTitle(title);
    }

    /**
     * 已显示（resumed）、是 ViewPager 的当前页、且没有被 hide
     */
    public boolean isFragmentVisible() {
        // All three conditions must hold. A preloaded neighbour page is resumed but has a false
        // hint, so it does not load.
        return isResumed() && getUserVisibleHint() && !isHidden();
    }

    /**
     * true 时下次可见重新加载
     */
    public void setForceLoad(boolean forceLoad) {
        this.forceLoad = forceLoad;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // This can be called before the fragment is created. isResumed is false then, so nothing
        // loads.
        lazyLoad();
    }

    @Override
    public void onResume() {
        super.onResume();
        lazyLoad();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        lazyLoad();
    }

    private void lazyLoad() {
        // Both flags are updated before initData runs, so a trigger that fires during initData
        // does not load a second time.
        if (isFragmentVisible() && (!isLoaded || forceLoad)) {
            isLoaded = true;
            forceLoad = false;
            initData();
        }
    }
}
