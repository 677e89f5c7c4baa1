/*
 * A spinning loading indicator: a faint full ring with a 100-degree white arc drawn over it.
 * restart() builds a one-second, linear, endlessly repeating animator. Its 0-to-1 value becomes
 * the arc's start angle, and each update redraws the view; stop() ends the animator. The ring's
 * size comes from onMeasure, which onDraw relies on.
 */
package com.oblatec.core.widget.loading;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.LinearInterpolator;

public class LVCircularRing extends View {

    private float diameter = 0;
    private float inset = 0;
    private float startAngle = 0;
    private Paint paint;

    /**
     * Replaced on each startAnimation call, so stop() acts only on the most recent animator.
     */
    ValueAnimator animator;

    public LVCircularRing(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initPaint();
    }

    public LVCircularRing(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    //开始动画
    private ValueAnimator startAnimation(float startValue, float endValue, long duration) {
        animator = ValueAnimator.ofFloat(startValue, endValue);
        animator.setDuration(duration);
        animator.setInterpolator(new LinearInterpolator());
        animator.setRepeatCount(ValueAnimator.INFINITE);
        animator.setRepeatMode(ValueAnimator.RESTART);

        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float value = (float) animation.getAnimatedValue();
                // Maps progress to degrees. For example, 0.25 gives 90, a quarter turn clockwise
                // from the three o'clock position where drawArc measures from.
                startAngle = 360 * value;
                invalidate();
            }
        });
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
            }
        });
        // The animator was created just above, so this check always passes and the animation
        // starts.
        if (!animator.isRunning()) {
            animator.start();
        }
        return animator;
    }

    private void initPaint() {
        paint = new Paint();
        paint.setAntiAlias(true);
        paint.setStyle(Paint.Style.STROKE);
        paint.setColor(Color.WHITE);
        paint.setStrokeWidth(8);
    }


    //重新开始
    public void restart() {
        // Stopping first keeps the previous animator from running on beside the new one once the
        // field is replaced.
        stop();
        startAnimation(0, 1, 1000);
    }

    //停止动画
    public void stop() {
        if (animator != null ){
            clearAnimation();
            animator.setRepeatCount(1);
            animator.cancel();
            animator.end();
        }

    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        //外圆
        paint.setColor(Color.argb(100, 255, 255, 255));
        // The centre is (d/2, d/2) and the radius is d/2 - inset. A 100 px diameter gives centre
        // (50, 50) and radius 45; the arc's 5..95 box puts it on the same ring.
        canvas.drawCircle(diameter / 2, diameter / 2, (diameter / 2) - inset, paint);
        //旋转的圆弧
        paint.setColor(Color.WHITE);
        canvas.drawArc(new RectF(inset, inset, diameter - inset, diameter - inset), //圆的范围
                startAngle, //开始角度
                100, //持续角度
              false, //是否包含圆心
                paint);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        //取宽高中较小者作为圆的直径
        diameter = getMeasuredWidth() > getMeasuredHeight() ? getMeasuredHeight() : getMeasuredWidth();
        inset = 5;
    }

}
