/*
 * Stand-in for the maker's charting library: PieChart is a View that draws the slices of its PieData as Canvas
 * arcs in the data set's colours, with value and label text on each slice, an optional centre hole with a
 * transparent ring and centre text, a legend and a description. Angles are degrees clockwise from 3 o'clock; the
 * rotation angle is where the first slice starts. Dragging turns the pie (reported through onValueChangle), a tap
 * selects the slice under it (onValueSelected) or clears the selection (onNothingSelected).
 */
package hoo.android.charting.charts;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import hoo.android.charting.animation.Easing;
import hoo.android.charting.components.Description;
import hoo.android.charting.components.Legend;
import hoo.android.charting.data.PieData;
import hoo.android.charting.data.PieDataSet;
import hoo.android.charting.highlight.Highlight;
import hoo.android.charting.listener.OnChartValueSelectedListener;

public class PieChart extends View {

    private PieData mData;
    private float[] mDrawAngles = new float[0];
    private float[] mAbsoluteAngles = new float[0];
    private float mTotal;
    private float mRotationAngle = 270f;
    private float mPhaseY = 1f;
    private ValueAnimator mAnimator;

    private boolean mUsePercentValues;
    private boolean mLogEnabled;
    private boolean mDrawHole = true;
    private boolean mDrawCenterText = true;
    private boolean mRotationEnabled = true;
    private boolean mHighlightPerTap = true;
    private boolean mDragDeceleration = true;
    private float mFrictionCoef = 0.9f;
    private float mHoleRadius = 50f;
    private float mTransparentCircleRadius = 55f;
    private int mHoleColor = Color.WHITE;
    private int mTransparentCircleColor = Color.WHITE;
    private int mTransparentCircleAlpha = 100;
    private CharSequence mCenterText = "";
    private int mEntryLabelColor = Color.WHITE;
    private float mEntryLabelTextSize = 13f;
    private final float[] mExtraOffsets = new float[4];

    private final Legend mLegend = new Legend();
    private final Description mDescription = new Description();
    private Highlight mHighlight;
    private OnChartValueSelectedListener mListener;

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final TextPaint mTextPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
    private final float mDensity;
    private float mCenterX;
    private float mCenterY;
    private float mRadius;
    private float mLegendX;
    private float mLegendY;

    private float mDownX;
    private float mDownY;
    private float mStartAngle;
    private float mGestureStartRotation;
    private float mAngularVelocity;
    private boolean mDragging;

    /** 松手后按摩擦系数逐帧减慢的惯性转动 */
    private final Runnable mDecelerate = new Runnable() {
        @Override
        public void run() {
            mAngularVelocity *= mFrictionCoef;
            setRotationAngle(mRotationAngle + mAngularVelocity);
            if (mListener != null) mListener.onValueChangle();
            if (Math.abs(mAngularVelocity) > 0.05f) postOnAnimation(this);
        }
    };

    public PieChart(Context context) {
        this(context, null);
    }

    public PieChart(Context context, AttributeSet attrs) {
        super(context, attrs);
        mDensity = context.getResources().getDisplayMetrics().density;
    }

    private float dp(float value) {
        return value * mDensity;
    }

    public void setData(PieData data) {
        mData = data;
        mHighlight = null;
        PieDataSet set = data == null ? null : data.getDataSet();
        int n = set == null ? 0 : set.getEntryCount();
        mDrawAngles = new float[n];
        mAbsoluteAngles = new float[n];
        mTotal = 0;
        for (int i = 0; i < n; i++) mTotal += Math.abs(set.getEntryForIndex(i).getY());
        for (int i = 0; i < n; i++) {
            mDrawAngles[i] = mTotal == 0 ? 0 : Math.abs(set.getEntryForIndex(i).getY()) / mTotal * 360f;
            mAbsoluteAngles[i] = (i == 0 ? 0 : mAbsoluteAngles[i - 1]) + mDrawAngles[i];
        }
        if (mLogEnabled) Log.i("PieChart", "data set: " + n + " slices, total " + mTotal);
        invalidate();
    }

    public PieData getData() {
        return mData;
    }

    /** 各扇区的角度（度），与数据同序 */
    public float[] getDrawAngles() {
        return mDrawAngles;
    }

    /** 各扇区终止处的累计角度（度），与数据同序 */
    public float[] getAbsoluteAngles() {
        return mAbsoluteAngles;
    }

    public Legend getLegend() {
        return mLegend;
    }

    public Description getDescription() {
        return mDescription;
    }

    public void setOnChartValueSelectedListener(OnChartValueSelectedListener listener) {
        mListener = listener;
    }

    public void setUsePercentValues(boolean enabled) {
        mUsePercentValues = enabled;
    }

    public void setLogEnabled(boolean enabled) {
        mLogEnabled = enabled;
    }

    /** 四周额外留白，单位 dp */
    public void setExtraOffsets(float left, float top, float right, float bottom) {
        mExtraOffsets[0] = left;
        mExtraOffsets[1] = top;
        mExtraOffsets[2] = right;
        mExtraOffsets[3] = bottom;
    }

    public void setDragDecelerationEnabled(boolean enabled) {
        mDragDeceleration = enabled;
    }

    public void setDragDecelerationFrictionCoef(float coef) {
        mFrictionCoef = Math.max(0f, Math.min(coef, 0.999f));
    }

    public void setCenterText(CharSequence text) {
        mCenterText = text == null ? "" : text;
    }

    public void setDrawCenterText(boolean enabled) {
        mDrawCenterText = enabled;
    }

    public void setDrawHoleEnabled(boolean enabled) {
        mDrawHole = enabled;
    }

    public void setHoleColor(int color) {
        mHoleColor = color;
    }

    /** 半径的百分比 */
    public void setHoleRadius(float percent) {
        mHoleRadius = percent;
    }

    public void setTransparentCircleColor(int color) {
        mTransparentCircleColor = color;
    }

    public void setTransparentCircleAlpha(int alpha) {
        mTransparentCircleAlpha = alpha;
    }

    /** 半径的百分比 */
    public void setTransparentCircleRadius(float percent) {
        mTransparentCircleRadius = percent;
    }

    public void setEntryLabelColor(int color) {
        mEntryLabelColor = color;
    }

    /** 单位 dp */
    public void setEntryLabelTextSize(float size) {
        mEntryLabelTextSize = size;
    }

    public void setRotationAngle(float angle) {
        mRotationAngle = (angle % 360f + 360f) % 360f;
        invalidate();
    }

    public void setRotationEnabled(boolean enabled) {
        mRotationEnabled = enabled;
    }

    public void setHighlightPerTapEnabled(boolean enabled) {
        mHighlightPerTap = enabled;
    }

    /** null 或空数组清除选中 */
    public void highlightValues(Highlight[] highs) {
        mHighlight = highs == null || highs.length == 0 ? null : highs[0];
        invalidate();
    }

    /** 扇区按动画曲线从 0 展开到整圆 */
    public void animateY(int durationMillis, Easing.EasingOption easing) {
        if (mAnimator != null) mAnimator.cancel();
        mAnimator = ValueAnimator.ofFloat(0f, 1f);
        mAnimator.setDuration(durationMillis);
        mAnimator.setInterpolator(easing);
        mAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                mPhaseY = (Float) animation.getAnimatedValue();
                invalidate();
            }
        });
        mAnimator.start();
    }

    /** 点 (x, y) 所在方向上的扇区；x 为扇区序号。无数据或未布局时为 null。 */
    public Highlight getHighlightByTouchPoint(float x, float y) {
        int index = indexForPoint(x, y);
        return index < 0 ? null : new Highlight(index, mData.getDataSet().getEntryForIndex(index).getY());
    }

    private int indexForPoint(float x, float y) {
        int n = mDrawAngles.length;
        if (n == 0 || mTotal == 0) return -1;
        computeLayout();
        if (mRadius <= 0) return -1;
        float a = ((angleForPoint(x, y) - mRotationAngle) % 360f + 360f) % 360f;
        for (int i = 0; i < n; i++) {
            if (a < mAbsoluteAngles[i]) return i;
        }
        return n - 1;
    }

    private float angleForPoint(float x, float y) {
        float angle = (float) Math.toDegrees(Math.atan2(y - mCenterY, x - mCenterX));
        return angle < 0 ? angle + 360f : angle;
    }

    private float selectionShift() {
        return mData == null ? 0 : dp(mData.getDataSet().getSelectionShift());
    }

    /** 计算图例位置，以及扣除留白和图例（不画在图内时）后的圆心与半径 */
    private void computeLayout() {
        float left = dp(mExtraOffsets[0]);
        float top = dp(mExtraOffsets[1]);
        float right = getWidth() - dp(mExtraOffsets[2]);
        float bottom = getHeight() - dp(mExtraOffsets[3]);
        int n = mDrawAngles.length;
        if (n > 0) {
            mTextPaint.setTextSize(dp(11));
            float form = dp(8);
            float gap = dp(4);
            float lineH = mTextPaint.getFontSpacing();
            boolean vertical = mLegend.getOrientation() == Legend.LegendOrientation.VERTICAL;
            float w = 0;
            for (int i = 0; i < n; i++) {
                float itemW = form + gap + mTextPaint.measureText(label(i));
                w = vertical ? Math.max(w, itemW) : w + itemW + (i > 0 ? dp(mLegend.getXEntrySpace()) : 0);
            }
            float h = vertical ? n * lineH + (n - 1) * dp(mLegend.getYEntrySpace()) : lineH;
            float xOff = dp(5);
            float yOff = dp(mLegend.getYOffset());
            Legend.LegendHorizontalAlignment ha = mLegend.getHorizontalAlignment();
            Legend.LegendVerticalAlignment va = mLegend.getVerticalAlignment();
            mLegendX = ha == Legend.LegendHorizontalAlignment.LEFT ? xOff
                    : ha == Legend.LegendHorizontalAlignment.RIGHT ? getWidth() - w - xOff : (getWidth() - w) / 2f;
            mLegendY = va == Legend.LegendVerticalAlignment.TOP ? yOff
                    : va == Legend.LegendVerticalAlignment.BOTTOM ? getHeight() - h - yOff : (getHeight() - h) / 2f;
            if (!mLegend.isDrawInsideEnabled()) {
                if (vertical && ha == Legend.LegendHorizontalAlignment.LEFT) {
                    left += w + xOff;
                } else if (vertical && ha == Legend.LegendHorizontalAlignment.RIGHT) {
                    right -= w + xOff;
                } else if (va == Legend.LegendVerticalAlignment.TOP) {
                    top += h + yOff;
                } else if (va == Legend.LegendVerticalAlignment.BOTTOM) {
                    bottom -= h + yOff;
                }
            }
        }
        mCenterX = (left + right) / 2f;
        mCenterY = (top + bottom) / 2f;
        mRadius = Math.max(0f, Math.min(right - left, bottom - top) / 2f - selectionShift());
    }

    private String label(int i) {
        String label = mData.getDataSet().getEntryForIndex(i).getLabel();
        return label == null ? "" : label;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int n = mDrawAngles.length;
        if (n == 0) return;
        computeLayout();
        PieDataSet set = mData.getDataSet();
        mPaint.setStyle(Paint.Style.FILL);
        // 扇区
        float sliceSpace = mRadius > 0 && n > 1 ? (float) Math.toDegrees(dp(set.getSliceSpace()) / mRadius) : 0;
        float angle = 0;
        RectF box = new RectF();
        for (int i = 0; i < n; i++) {
            float sweep = mDrawAngles[i] * mPhaseY;
            float r = mHighlight != null && (int) mHighlight.getX() == i ? mRadius + selectionShift() : mRadius;
            box.set(mCenterX - r, mCenterY - r, mCenterX + r, mCenterY + r);
            float space = sweep > sliceSpace ? sliceSpace : 0;
            mPaint.setColor(set.getColor(i));
            canvas.drawArc(box, mRotationAngle + angle + space / 2f, sweep - space, true, mPaint);
            angle += sweep;
        }
        // 透明圆环与中心空洞
        float holeR = mRadius * mHoleRadius / 100f;
        if (mDrawHole) {
            float ringR = mRadius * mTransparentCircleRadius / 100f;
            if (ringR > holeR) {
                mPaint.setColor(mTransparentCircleColor);
                mPaint.setAlpha(mTransparentCircleAlpha);
                canvas.drawCircle(mCenterX, mCenterY, ringR, mPaint);
            }
            mPaint.setColor(mHoleColor);
            canvas.drawCircle(mCenterX, mCenterY, holeR, mPaint);
        }
        // 扇区上的标签与数值
        float textR = mDrawHole ? (mRadius + holeR) / 2f : mRadius * 0.6f;
        mTextPaint.setTextAlign(Paint.Align.CENTER);
        angle = 0;
        for (int i = 0; i < n; i++) {
            float sweep = mDrawAngles[i] * mPhaseY;
            double mid = Math.toRadians(mRotationAngle + angle + sweep / 2f);
            float x = mCenterX + textR * (float) Math.cos(mid);
            float y = mCenterY + textR * (float) Math.sin(mid);
            angle += sweep;
            float value = mUsePercentValues ? mDrawAngles[i] / 360f * 100f : set.getEntryForIndex(i).getY();
            String valueText = mData.getValueFormatter() != null
                    ? mData.getValueFormatter().getFormattedValue(value) : String.valueOf(value);
            mTextPaint.setTextSize(dp(mEntryLabelTextSize));
            mTextPaint.setColor(mEntryLabelColor);
            canvas.drawText(label(i), x, y, mTextPaint);
            float lineH = mTextPaint.getFontSpacing();
            mTextPaint.setTextSize(dp(mData.getValueTextSize()));
            mTextPaint.setColor(mData.getValueTextColor());
            canvas.drawText(valueText, x, y + lineH, mTextPaint);
        }
        // 中心文字
        if (mDrawCenterText && mCenterText.length() > 0) {
            mTextPaint.setTextAlign(Paint.Align.LEFT);
            mTextPaint.setTextSize(dp(12));
            mTextPaint.setColor(Color.BLACK);
            int width = (int) Math.max(1, (mDrawHole ? holeR : mRadius) * 1.4f);
            StaticLayout layout = StaticLayout.Builder.obtain(mCenterText, 0, mCenterText.length(), mTextPaint, width)
                    .setAlignment(Layout.Alignment.ALIGN_CENTER).build();
            canvas.save();
            canvas.translate(mCenterX - width / 2f, mCenterY - layout.getHeight() / 2f);
            layout.draw(canvas);
            canvas.restore();
        }
        // 图例：每个扇区一个色块加标签
        mTextPaint.setTextAlign(Paint.Align.LEFT);
        mTextPaint.setTextSize(dp(11));
        mTextPaint.setColor(Color.BLACK);
        float form = dp(8);
        float lineH = mTextPaint.getFontSpacing();
        float lx = mLegendX;
        float ly = mLegendY;
        for (int i = 0; i < n; i++) {
            mPaint.setColor(set.getColor(i));
            canvas.drawRect(lx, ly + (lineH - form) / 2f, lx + form, ly + (lineH + form) / 2f, mPaint);
            canvas.drawText(label(i), lx + form + dp(4), ly - mTextPaint.ascent(), mTextPaint);
            if (mLegend.getOrientation() == Legend.LegendOrientation.VERTICAL) {
                ly += lineH + dp(mLegend.getYEntrySpace());
            } else {
                lx += form + dp(4) + mTextPaint.measureText(label(i)) + dp(mLegend.getXEntrySpace());
            }
        }
        // 描述
        if (mDescription.isEnabled()) {
            mTextPaint.setTextAlign(Paint.Align.RIGHT);
            mTextPaint.setTextSize(dp(8));
            canvas.drawText(mDescription.getText(), getWidth() - dp(5), getHeight() - dp(5), mTextPaint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (mDrawAngles.length == 0 || !isEnabled()) return super.onTouchEvent(event);
        float x = event.getX();
        float y = event.getY();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                removeCallbacks(mDecelerate);
                computeLayout();
                mDownX = x;
                mDownY = y;
                mDragging = false;
                mAngularVelocity = 0;
                mGestureStartRotation = mRotationAngle;
                mStartAngle = angleForPoint(x, y) - mRotationAngle;
                return true;
            case MotionEvent.ACTION_MOVE:
                if (!mDragging && mRotationEnabled
                        && Math.hypot(x - mDownX, y - mDownY) > ViewConfiguration.get(getContext()).getScaledTouchSlop()) {
                    mDragging = true;
                    if (getParent() != null) getParent().requestDisallowInterceptTouchEvent(true);
                }
                if (mDragging) {
                    float before = mRotationAngle;
                    setRotationAngle(angleForPoint(x, y) - mStartAngle);
                    mAngularVelocity = ((mRotationAngle - before) % 360f + 540f) % 360f - 180f;
                    if (mListener != null) mListener.onValueChangle();
                }
                return true;
            case MotionEvent.ACTION_UP:
                if (!mDragging) {
                    performClick();
                    if (mHighlightPerTap) performTap(x, y);
                } else if (mDragDeceleration && mAngularVelocity != 0) {
                    postOnAnimation(mDecelerate);
                }
                if (mRotationAngle != mGestureStartRotation && mListener != null) mListener.onValueChangle();
                return true;
            case MotionEvent.ACTION_CANCEL:
                mDragging = false;
                return true;
        }
        return super.onTouchEvent(event);
    }

    /** 点中扇区则选中并回调；点在圆外或再点已选中的扇区则取消选中 */
    private void performTap(float x, float y) {
        int index = Math.hypot(x - mCenterX, y - mCenterY) > mRadius + selectionShift() ? -1 : indexForPoint(x, y);
        if (index < 0 || (mHighlight != null && (int) mHighlight.getX() == index)) {
            mHighlight = null;
            if (mListener != null) mListener.onNothingSelected();
        } else {
            mHighlight = getHighlightByTouchPoint(x, y);
            if (mListener != null) mListener.onValueSelected(mData.getDataSet().getEntryForIndex(index), mHighlight);
        }
        invalidate();
    }
}
