package hoo.android.hooutil.view.ibase;

/**
 * 页面基类在创建时依次调用：init() 初始化，setTagAndListener() 里 addClick 需要统一处理点击的 View
 */
public interface IBaseClick {
    void init();

    void setTagAndListener();
}
