/*
 * A waiting overlay that starts hidden and holds two panels: a loading panel with a title and an
 * optional content line, and an 80dp result panel that shows an icon. show() displays the loading
 * panel. hideAfterOperateSuccess() or hideAfterOperateFailure() then swaps in the matching icon
 * and posts a delayed message. That message starts a fade-out, and when the fade ends the result
 * panel and the whole view are hidden. show() drops any pending message, so showing again cancels
 * a queued fade.
 */
package hoo.android.waitingview.ui;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import hoo.android.hooutil.utils.DensityUtil;
import hoo.android.waitingview.R;

public class WaitingView extends LinearLayout {

	private static final int START_SUCCESS_ANIM = 1;
	private static final int START_FAILURE_ANIM = 2;
	private LinearLayout llLoading;
	private LinearLayout llAlert;
	private TextView mTvTitle;
	private TextView mTvContent;
	private ImageView ivAlertResult;
	private Context context;

	public WaitingView(Context context) {
		super(context);
		this.context = context;
		init();
		initAnim();
	}

	public WaitingView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		init();
		initAnim();
	}

	private void init() {
		this.setVisibility(View.GONE);
		// Setting a listener makes this view clickable, so touches on the overlay are consumed
		// instead of reaching views beneath it.
		this.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
			}
		});
		llLoading = (LinearLayout) View.inflate(context, R.layout.waiting_view_loading_widget, null);
		mTvTitle = (TextView) llLoading.findViewById(R.id.tv_title);
		mTvContent = (TextView) llLoading.findViewById(R.id.tv_content);
		// The content line stays hidden until setText supplies text for it.
		mTvContent.setVisibility(View.GONE);
		llAlert = (LinearLayout) View.inflate(context, R.layout.waiting_view_alert_widget, null);
		ivAlertResult = (ImageView) llAlert.findViewById(R.id.iv_alert_result);
		llLoading.setVisibility(View.GONE);
		llAlert.setVisibility(View.GONE);
		addView(llLoading, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
		// The result panel is a fixed 80dp square, converted to pixels for the current screen
		// density.
		addView(llAlert, new LayoutParams(DensityUtil.dip2px(context, 80), DensityUtil.dip2px(context, 80)));
	}

	// 操作成功的动画
	private AlphaAnimation successAnim;
	// 操作失败的动画
	private AlphaAnimation failureAnim;

	/**
	 * Both animations fade from full to zero opacity over 300 ms, and both end by hiding the
	 * result panel and then the whole view.
	 */
	private void initAnim() {
		successAnim = new AlphaAnimation(1.0f, 0.0f);
		successAnim.setDuration(300);
		successAnim.setAnimationListener(new Animation.AnimationListener() {

			@Override
			public void onAnimationStart(Animation animation) {

			}

			@Override
			public void onAnimationRepeat(Animation animation) {

			}

			@Override
			public void onAnimationEnd(Animation animation) {
				llAlert.setVisibility(View.GONE);
				hide();
			}
		});
		failureAnim = new AlphaAnimation(1.0f, 0.0f);
		failureAnim.setDuration(300);
		failureAnim.setAnimationListener(new Animation.AnimationListener() {

			@Override
			public void onAnimationStart(Animation animation) {

			}

			@Override
			public void onAnimationRepeat(Animation animation) {

			}

			@Override
			public void onAnimationEnd(Animation animation) {
				llAlert.setVisibility(View.GONE);
				hide();
			}
		});
	}

	/**
	 * This handler uses the looper of the thread that built the view, and delays the start of the
	 * fade until the icon has been seen.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case START_SUCCESS_ANIM:
				llAlert.startAnimation(successAnim);
				break;

			case START_FAILURE_ANIM:
				llAlert.startAnimation(failureAnim);
				break;

			default:
				break;
			}
		}
	};

	public void show() {
		// Dropping queued messages stops an earlier success or failure call from fading out and
		// hiding this newly shown view.
		handler.removeCallbacksAndMessages(null);
		llAlert.clearAnimation();
		setVisibility(View.VISIBLE);
		llLoading.setVisibility(View.VISIBLE);
		llAlert.setVisibility(View.GONE);
	}

	public void setText(String title, String content) {
		mTvTitle.setText(title);
		mTvContent.setText(content);
		// Once shown, the content line stays visible across later show() calls, because show()
		// does not hide it again.
		mTvContent.setVisibility(View.VISIBLE);
	}

	public void hide() {
		setVisibility(View.GONE);
	}

	public void hideAfterOperateSuccess() {
		llLoading.setVisibility(View.GONE);
		ivAlertResult.setImageResource(R.drawable.alert_success_icon);
		llAlert.setVisibility(View.VISIBLE);
		// The icon stays for 300 ms, then fades for 300 ms, so the view is gone about 600 ms after
		// this call.
		handler.sendEmptyMessageDelayed(START_SUCCESS_ANIM, 300);
	}

	public void hideAfterOperateFailure() {
		llLoading.setVisibility(View.GONE);
		ivAlertResult.setImageResource(R.drawable.alert_failed_icon);
		llAlert.setVisibility(View.VISIBLE);
		handler.sendEmptyMessageDelayed(START_FAILURE_ANIM, 300);
	}

	public boolean isShowing() {
		// Only VISIBLE counts as showing; both GONE and INVISIBLE return false.
		return getVisibility() == View.VISIBLE ? true : false;
	}
}
