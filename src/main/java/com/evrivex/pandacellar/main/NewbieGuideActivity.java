/*
 * Shows a four-page swipeable introduction: a ViewPager of cropped images with a row of indicator
 * dots and a title image that changes with the page. onCreate builds one image view and one dot
 * per entry of imageResId, and MyPageChangeListener keeps the enlarged dot, the title image and
 * the close and go buttons in step with the selected page. Leaving through tv_close or iv_go marks
 * first use in UserPref and opens Splash_Activity; when the activity is started with extra "wact"
 * equal to "main", ll_newclose is shown and only closes the guide. On Android 8.0 with a
 * translucent or floating theme, the requested orientation is cleared by reflection and later
 * orientation requests are ignored.
 */
package com.evrivex.pandacellar.main;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.TypedArray;
import android.os.Build;
import android.os.Bundle;
import android.os.Parcelable;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.evrivex.pandacellar.R;
import com.evrivex.pandacellar.util.UserPref;
import com.umeng.analytics.MobclickAgent;

import hoo.android.hooutil.utils.SysStatusBarUtil;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

public class NewbieGuideActivity extends Activity {
    /**
     * One dot per image, at the same index as its page; shape_white_11 marks the selected dot and
     * shape_white_7 the others.
     */
    private List<View> dots;
    private List<ImageView> imageViews;//存放图片的集合

    private LinearLayout layout_circle_images;// 焦点
    private int currentItem = 0; // 当前图片的索引号

    private ImageView imv_newtitle, iv_go;
    private LinearLayout ll_newclose;
    private TextView tv_close;

    String newbieType;

    /**
     * Its length sets the page count, the dot count and which page counts as last.
     */
    private int[] imageResId = null;

    private ViewPager mViewPager;// 图片轮播专用ViewPager

    private Intent intent;
    private Boolean isFirst;
    /**
     * True only when started with "wact" equal to "main"; it decides whether ll_newclose shows on
     * the last page.
     */
    private Boolean isMain = false;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Runs before super.onCreate so the base class already sees the cleared orientation when
        // it starts.
        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.O && isTranslucentOrFloating()) {
            fixOrientation();
        }
        super.onCreate(savedInstanceState);
        // 去掉标题栏
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.setContentView(R.layout.activity_more_newbie_guide);
        mViewPager = (ViewPager) findViewById(R.id.image_slide_page);

        //初始化信息和空间
        imageResId = new int[]{R.mipmap.bg_splash01, R.mipmap.bg_splash02, R.mipmap.bg_splash03, R.mipmap.bg_splash04,};

        imageViews = new ArrayList();

        imv_newtitle = (ImageView) findViewById(R.id.imv_newtitle);
        iv_go = (ImageView) findViewById(R.id.iv_go);
        ll_newclose = (LinearLayout) findViewById(R.id.ll_newclose);
        tv_close = (TextView) findViewById(R.id.tv_close);

        intent = getIntent();
        if (intent != null) {
            // Calling equals on the literal keeps this false, rather than throwing, when the extra
            // is absent.
            if ("main".equals(intent.getStringExtra("wact"))) {
                isMain = true;
                ll_newclose.setVisibility(View.VISIBLE);
                tv_close.setVisibility(View.GONE);
            }
        }

        SysStatusBarUtil.setTransparentBar(this, 0, null, R.id.statusbarutil_fake_status_bar_view, R.id.statusbarutil_translucent_view);

        // tv_close and iv_go do the same thing: first use is recorded before the splash screen
        // starts, then onBackPressed closes this guide with its slide-down exit.
        tv_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent intent = new Intent(NewbieGuideActivity.this, Splash_Activity.class);
                UserPref.getPref().setFirstUsed();
                startActivity(intent);
                onBackPressed();

            }
        });

        iv_go.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                Intent intent = new Intent(NewbieGuideActivity.this, Splash_Activity.class);

                UserPref.getPref().setFirstUsed();
                startActivity(intent);
                onBackPressed();

            }
        });

        // Starts nothing and leaves first use unrecorded; it only closes the guide.
        ll_newclose.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                onBackPressed();

            }
        });


        //相册动画区域数据导入
        for (int i = 0; i < imageResId.length; i++) {
            // Each page view is created once and kept; the adapter adds and removes these same
            // instances instead of making new ones.
            ImageView imageView = new ImageView(this);
            imageView.setImageResource(imageResId[i]);
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            imageViews.add(imageView);
        }

        layout_circle_images = (LinearLayout) findViewById(R.id.layout_circle_images);
        dots = new ArrayList();
        for (int i = 0; i < imageResId.length; i++) {
            ImageView img_bt = new ImageView(this);
            img_bt.setBackgroundResource(R.drawable.shape_white_7);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            // LayoutParams margins are in pixels, so the gap between dots does not scale with
            // screen density.
            params.setMargins(6, 0, 6, 0);
            img_bt.setLayoutParams(params);
            dots.add(img_bt);
            layout_circle_images.addView(img_bt);
        }
        // The listener runs only on page changes, so page 0's dot is marked here to match the
        // listener's starting oldPosition of 0.
        dots.get(0).setBackgroundResource(R.drawable.shape_white_11);
        mViewPager.setCurrentItem(currentItem);
        mViewPager.setAdapter(new MyAdapter());
        mViewPager.setOnPageChangeListener(new MyPageChangeListener());
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Returning true consumes these keys, so the back key never reaches onBackPressed here;
        // the guide is left only through its buttons.
        if (keyCode == KeyEvent.KEYCODE_HOME || keyCode == KeyEvent.KEYCODE_BACK || keyCode == KeyEvent.KEYCODE_CALL || keyCode == KeyEvent.KEYCODE_STAR || keyCode == KeyEvent.KEYCODE_SYM || keyCode == KeyEvent.KEYCODE_VOLUME_UP || keyCode == KeyEvent.KEYCODE_VOLUME_DOWN) {
            return true;
        }

        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();

        // Zero means no enter animation for the screen revealed below; only the guide itself
        // animates out with up_to_down.
        overridePendingTransition(0, R.anim.up_to_down);

        finish();

    }


    @Override
    protected void onResume() {
        super.onResume();
        // Page tracking is named "NewbiePage"; onPause ends the page before pausing the session,
        // the reverse of the order here.
        MobclickAgent.onResume(this);
        MobclickAgent.onPageStart("NewbiePage");
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("NewbiePage");
        MobclickAgent.onPause(this);
    }

    /**
     * 指定adapter把数据秀秀放到viewpage当中
     *
     * @ClassName: MyAdapter
     */
    private class MyAdapter extends PagerAdapter {
        @Override
        public int getCount() {
            // Matches imageViews, which onCreate fills with exactly one view per id.
            return imageResId.length;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        /**
         * 载入图片
         */
        @Override
        public Object instantiateItem(View container, int position) {
            ((ViewPager) container).addView(imageViews.get(position));
            // The view itself is returned as the page key, which is what isViewFromObject compares
            // against.
            return imageViews.get(position);
        }

        /**
         * Removing the view detaches it so the cached instance can be added again when its page
         * comes back.
         */
        public void destroyItem(View container, int position, Object object) {
            ((ViewPager) container).removeView((View) object);
        }

        public void finishUpdate(View arg0) {
        }

        public void restoreState(Parcelable arg0, ClassLoader arg1) {
        }

        public Parcelable saveState() {
            // Returning null saves no adapter state, so nothing of the pager's pages is restored
            // afterwards.
            return null;
        }

        public void startUpdate(View arg0) {
        }
    }

    /**
     * 设置当前ViewPager页面的相关监听
     *
     * @ClassName: MyPageChangeListener
     */
    private class MyPageChangeListener implements ViewPager.OnPageChangeListener {
        /**
         * 记录当前小圆点的索引
         */
        private int oldPosition = 0;

        public void onPageScrollStateChanged(int arg0) {
        }

        public void onPageScrolled(int arg0, float arg1, int arg2) {
        }

        /**
         * Moves the large dot from oldPosition to the new page and swaps the title image. For
         * example, swiping from page 0 to 1 enlarges dot 1, shrinks dot 0 and sets oldPosition to
         * 1.
         */
        public void onPageSelected(int position) {
            currentItem = position;
            dots.get(position).setBackgroundResource(R.drawable.shape_white_11);
            dots.get(oldPosition).setBackgroundResource(R.drawable.shape_white_7);
            oldPosition = position;
            switch (position) {
                case 0:
                    imv_newtitle.setAdjustViewBounds(true);
                    imv_newtitle.setImageResource(0);
                    imv_newtitle.setImageResource(R.drawable.newbie1);

                    break;
                case 1:
                    imv_newtitle.setAdjustViewBounds(true);
                    imv_newtitle.setImageResource(0);
                    imv_newtitle.setImageResource(R.drawable.newbie2);

                    break;
                case 2:
                    imv_newtitle.setAdjustViewBounds(true);
                    imv_newtitle.setImageResource(0);
                    imv_newtitle.setImageResource(R.drawable.newbie3);

                    break;
                case 3:
                    imv_newtitle.setAdjustViewBounds(true);
                    imv_newtitle.setImageResource(0);
                    imv_newtitle.setImageResource(R.drawable.newbie4);

                    // Only the last image page touches ll_newclose; earlier pages leave its
                    // visibility as it was.
                    if (isMain) {
                        ll_newclose.setVisibility(View.VISIBLE);
                    } else {
                        ll_newclose.setVisibility(View.GONE);
                    }

                    break;
                case 4:

                    break;
                default:
                    break;
            }

            // With four images the last page is index 3: it shows iv_go and hides tv_close, and
            // any other page does the reverse, regardless of isMain.
            if (position == imageResId.length - 1) {
                iv_go.setVisibility(View.VISIBLE);
                tv_close.setVisibility(View.GONE);
            } else {
                iv_go.setVisibility(View.GONE);
                tv_close.setVisibility(View.VISIBLE);
            }

        }

    }

    /**
     * 用来修复8.0透明主题bug的函数
     */
    private boolean fixOrientation() {
        try {
            // Reaches the private mActivityInfo of Activity and sets its orientation to
            // unspecified; any reflection failure is printed and returns false, and onCreate
            // ignores the result.
            Field field = Activity.class.getDeclaredField("mActivityInfo");
            field.setAccessible(true);
            ActivityInfo o = (ActivityInfo) field.get(this);
            o.screenOrientation = ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED;
            field.setAccessible(false);
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    @Override
    public void setRequestedOrientation(int requestedOrientation) {
        // Under the same condition as in onCreate, orientation requests are dropped instead of
        // passed to the base class.
        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.O && isTranslucentOrFloating()) {
            return;
        }
        super.setRequestedOrientation(requestedOrientation);
    }

    /**
     * 用来修复8.0透明主题bug的函数
     */
    private boolean isTranslucentOrFloating() {
        boolean isTranslucentOrFloating = false;
        try {
            // Reads the internal Window styleable array, resolves it against this activity's theme
            // and calls the hidden static ActivityInfo.isTranslucentOrFloating. Any failure leaves
            // the result false, so the orientation handling is skipped, and the attributes are
            // recycled in finally whether or not the call succeeds.
            int[] styleableRes = (int[]) Class.forName("com.android.internal.R$styleable").getField("Window").get(null);
            final TypedArray ta = obtainStyledAttributes(styleableRes);
            try {
                Method m = ActivityInfo.class.getMethod("isTranslucentOrFloating", TypedArray.class);
                m.setAccessible(true);
                isTranslucentOrFloating = (boolean) m.invoke(null, ta);
                m.setAccessible(false);
            } finally {
                ta.recycle();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return isTranslucentOrFloating;
    }
}
