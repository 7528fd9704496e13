/*
 * Shows an image through two matrices. mBaseMatrix fits the drawable, centred, into the content
 * area. mSuppMatrix collects the user's zoom, pan and rotation on top of it. Every gesture edits
 * mSuppMatrix and then calls apply(), which combines both, moves the result back so no gap
 * appears, and sets it as the image matrix. resetMatrix rebuilds the base after enable(), a new
 * drawable or a size change.
 */
package com.example.kstxservice.viewutils.imgzoom;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.widget.ImageView;

/**
 * 可缩放的图片：enable() 后图片居中适应控件，支持双指缩放、双击放大/还原、拖动；enableRotate() 后支持双指旋转，
 * 松手时转到最近的 90°。getInfo() 记下图片在屏幕上的位置，animaTo() 把图片以动画移到某个 Info 的位置。
 * 未 enable() 时与普通 ImageView 相同
 */
public class PhotoView extends ImageView {

    private static final float MAX_SCALE = 3f;
    private static final float DOUBLE_TAP_SCALE = 2f;
    private final Matrix mBaseMatrix = new Matrix();
    private final Matrix mSuppMatrix = new Matrix();
    private final Matrix mDrawMatrix = new Matrix();
    private boolean isEnable;
    private boolean isRotateEnable;
    /**
     * Total rotation in degrees since the last reset, used to snap to a multiple of 90° on
     * release.
     */
    private float mDegrees;
    /**
     * Angle of the line between the two fingers on the previous event.
     */
    private float mPrevAngle;
    private final ScaleGestureDetector mScaleDetector;
    private final GestureDetector mDetector;
    /**
     * Keeps mDegrees in step with the rotation added to mSuppMatrix around the given point.
     */
    private final OnRotateListener mRotateListener = new OnRotateListener() {
        @Override
        public void onRotate(float degrees, float centerX, float centerY) {
            mDegrees += degrees;
            mSuppMatrix.postRotate(degrees, centerX, centerY);
            apply();
        }
    };

    public PhotoView(Context context) {
        this(context, null);
    }

    public PhotoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mScaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                float scale = getScale();
                // Clamps each step so the user zoom stays between 1× and MAX_SCALE. At scale 2.5,
                // a detector factor of 1.5 becomes 3 / 2.5 = 1.2.
                float factor = Math.max(1f / scale, Math.min(detector.getScaleFactor(), MAX_SCALE / scale));
                mSuppMatrix.postScale(factor, factor, detector.getFocusX(), detector.getFocusY());
                apply();
                return true;
            }
        });
        mDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                // Scroll distances are the old position minus the new one, hence the negation.
                mSuppMatrix.postTranslate(-distanceX, -distanceY);
                apply();
                return true;
            }

            @Override
            public boolean onDoubleTap(MotionEvent e) {
                // The 1.01 margin treats float drift around 1× as unzoomed. A double tap while
                // zoomed clears zoom, pan and rotation. Otherwise it zooms 2× around the tapped
                // point.
                if (getScale() > 1.01f) {
                    mSuppMatrix.reset();
                    mDegrees = 0;
                } else {
                    mSuppMatrix.postScale(DOUBLE_TAP_SCALE, DOUBLE_TAP_SCALE, e.getX(), e.getY());
                }
                apply();
                return true;
            }

            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                return performClick();
            }
        });
    }

    public void enable() {
        isEnable = true;
        // Calls super because the override below ignores scale types once enabled, which keeps the
        // view in MATRIX mode.
        super.setScaleType(ScaleType.MATRIX);
        resetMatrix();
    }

    public void enableRotate() {
        isRotateEnable = true;
    }

    @Override
    public void setScaleType(ScaleType scaleType) {
        if (!isEnable) super.setScaleType(scaleType);
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        super.setImageDrawable(drawable);
        if (isEnable) resetMatrix();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // The base matrix depends on the view size, so it is rebuilt here.
        if (isEnable) resetMatrix();
    }

    private float getScale() {
        float[] values = new float[9];
        mSuppMatrix.getValues(values);
        // hypot of scale-x and skew-y gives the zoom factor even when the matrix is rotated. For
        // example, 2× rotated by 90° has scale-x 0 and skew-y 2, giving 2.
        return (float) Math.hypot(values[Matrix.MSCALE_X], values[Matrix.MSKEW_Y]);
    }

    /** 图片居中适应控件，清除缩放、拖动和旋转 */
    private void resetMatrix() {
        mSuppMatrix.reset();
        mDegrees = 0;
        Drawable d = getDrawable();
        // Before the first layout the target rectangle is empty. onSizeChanged fits the image
        // again once the view has a size.
        if (d == null || d.getIntrinsicWidth() <= 0 || d.getIntrinsicHeight() <= 0) return;
        mBaseMatrix.setRectToRect(new RectF(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight()),
                new RectF(0, 0, getWidth() - getPaddingLeft() - getPaddingRight(), getHeight() - getPaddingTop() - getPaddingBottom()),
                Matrix.ScaleToFit.CENTER);
        apply();
    }

    /** 小于控件的一边居中，大于控件的一边不留空白，然后显示 */
    private void apply() {
        Drawable d = getDrawable();
        if (d == null || d.getIntrinsicWidth() <= 0 || d.getIntrinsicHeight() <= 0) return;
        mDrawMatrix.set(mBaseMatrix);
        mDrawMatrix.postConcat(mSuppMatrix);
        RectF rect = new RectF(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());
        mDrawMatrix.mapRect(rect);
        float dx = offsetInto(rect.left, rect.right, getWidth() - getPaddingLeft() - getPaddingRight());
        float dy = offsetInto(rect.top, rect.bottom, getHeight() - getPaddingTop() - getPaddingBottom());
        // The correction is also added to mSuppMatrix, so the next gesture starts from the
        // corrected position.
        mSuppMatrix.postTranslate(dx, dy);
        mDrawMatrix.postTranslate(dx, dy);
        setImageMatrix(mDrawMatrix);
    }

    private static float offsetInto(float start, float end, float size) {
        // A side that fits is centred: width 300 in 500, starting at 50, moves by 50 to start at
        // 100. A larger side only loses its gap: width 800 starting at 100 moves by -100, and one
        // ending at 400 in 500 moves by 100.
        if (end - start <= size) return (size - (end - start)) / 2 - start;
        if (start > 0) return -start;
        if (end < size) return size - end;
        return 0;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnable) return super.onTouchEvent(event);
        if (isRotateEnable && event.getPointerCount() == 2) {
            float angle = (float) Math.toDegrees(Math.atan2(event.getY(1) - event.getY(0), event.getX(1) - event.getX(0)));
            if (event.getActionMasked() == MotionEvent.ACTION_MOVE) {
                float degrees = angle - mPrevAngle;
                // Wraps the step into -180..180, so crossing the ±180° line is not read as a full
                // turn. Going from 170° to -175° gives -345, which is corrected to 15.
                if (degrees > 180) degrees -= 360;
                else if (degrees < -180) degrees += 360;
                mRotateListener.onRotate(degrees, (event.getX(0) + event.getX(1)) / 2, (event.getY(0) + event.getY(1)) / 2);
            }
            // Updated on every two-finger event, including the second finger going down, so the
            // first move measures from where the fingers started.
            mPrevAngle = angle;
        }
        mScaleDetector.onTouchEvent(event);
        mDetector.onTouchEvent(event);
        if (isRotateEnable && event.getActionMasked() == MotionEvent.ACTION_UP) {
            // On release, turns the image by the gap to the nearest multiple of 90° around the
            // view centre. For example, mDegrees of 100 rounds to 90, which means a turn of -10.
            mRotateListener.onRotate(Math.round(mDegrees / 90) * 90 - mDegrees, getWidth() / 2f, getHeight() / 2f);
        }
        // While zoomed, the parent may not intercept, so a drag pans the image. At 1× the parent
        // can take the gesture.
        getParent().requestDisallowInterceptTouchEvent(getScale() > 1.01f);
        return true;
    }

    public Info getInfo() {
        int[] location = new int[2];
        getLocationOnScreen(location);
        RectF rect = new RectF(location[0], location[1], location[0] + getWidth(), location[1] + getHeight());
        Drawable d = getDrawable();
        if (d != null) {
            // The drawable's bounds, mapped by the image matrix, give the drawn rectangle inside
            // the padding. Offsetting by the screen location plus the padding turns it into screen
            // coordinates. Without a drawable, the whole view's screen rectangle is used.
            rect.set(d.getBounds());
            getImageMatrix().mapRect(rect);
            rect.offset(location[0] + getPaddingLeft(), location[1] + getPaddingTop());
        }
        return new Info(rect);
    }

    /** 图片以动画移到 info 记下的屏幕位置，结束后执行 completeCallBack，再恢复为居中适应 */
    public void animaTo(Info info, final Runnable completeCallBack) {
        Drawable d = getDrawable();
        if (d == null) {
            // Without a drawable there is nothing to move, so the callback runs at once.
            completeCallBack.run();
            return;
        }
        int[] location = new int[2];
        getLocationOnScreen(location);
        RectF target = new RectF(info.mRect);
        // Converts the saved screen rectangle into this view's content coordinates.
        target.offset(-location[0] - getPaddingLeft(), -location[1] - getPaddingTop());
        Matrix end = new Matrix();
        // FILL stretches the image to match the rectangle exactly, even if the aspect ratios
        // differ.
        end.setRectToRect(new RectF(d.getBounds()), target, Matrix.ScaleToFit.FILL);
        final float[] from = new float[9];
        final float[] to = new float[9];
        getImageMatrix().getValues(from);
        end.getValues(to);
        ValueAnimator animator = ValueAnimator.ofFloat(0f, 1f).setDuration(300);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float fraction = (float) animation.getAnimatedValue();
                float[] values = new float[9];
                // Each of the nine matrix entries is interpolated linearly over the 300 ms.
                for (int i = 0; i < 9; i++) values[i] = from[i] + (to[i] - from[i]) * fraction;
                Matrix matrix = new Matrix();
                matrix.setValues(values);
                setImageMatrix(matrix);
            }
        });
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                completeCallBack.run();
                // Runs after the callback, so the callback sees the image still at the target
                // rectangle.
                if (isEnable) resetMatrix();
            }
        });
        animator.start();
    }
}
