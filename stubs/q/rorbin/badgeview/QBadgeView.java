// Stand-in for q.rorbin BadgeView's QBadgeView.
package q.rorbin.badgeview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.View;

/**
 * 在目标控件的角上画一个带数字的圆形角标（画在目标控件的 overlay 上）；数字小于等于 0 时不显示
 */
public class QBadgeView extends View implements Badge {
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float mDensity;
    private View mTarget;
    private int mNumber;
    private int mColor = 0xffe84e40;
    private int mGravity = Gravity.END | Gravity.TOP;
    private float mPadding;

    private final Drawable mBadge = new Drawable() {
        @Override
        public void draw(Canvas canvas) {
            drawBadge(canvas);
        }

        @Override
        public void setAlpha(int alpha) {
        }

        @Override
        public void setColorFilter(ColorFilter colorFilter) {
        }

        @Override
        public int getOpacity() {
            return PixelFormat.TRANSLUCENT;
        }
    };

    public QBadgeView(Context context) {
        super(context);
        mDensity = context.getResources().getDisplayMetrics().density;
        mPaint.setTextSize(10 * mDensity);
        mPaint.setTextAlign(Paint.Align.CENTER);
        mPadding = 4 * mDensity;
    }

    public Badge bindTarget(View target) {
        if (mTarget != null) {
            mTarget.getOverlay().remove(mBadge);
        }
        mTarget = target;
        // The badge is drawn on the target's overlay, so the target's parent and layout are left
        // as they are; the library instead moves the target into a new container in its parent,
        // and this view itself is never added to any layout here.
        target.getOverlay().add(mBadge);
        refresh();
        return this;
    }

    public void hide(boolean animate) {
        setBadgeNumber(0);
    }

    @Override
    public Badge setBadgeNumber(int badgeNum) {
        mNumber = badgeNum;
        refresh();
        return this;
    }

    @Override
    public Badge setBadgeBackgroundColor(int color) {
        mColor = color;
        refresh();
        return this;
    }

    @Override
    public Badge setBadgeGravity(int gravity) {
        mGravity = gravity;
        refresh();
        return this;
    }

    @Override
    public Badge setBadgePadding(float padding, boolean isDpValue) {
        mPadding = isDpValue ? padding * mDensity : padding;
        refresh();
        return this;
    }

    private void refresh() {
        if (mTarget != null) {
            mBadge.setBounds(0, 0, Math.max(mTarget.getWidth(), 1), Math.max(mTarget.getHeight(), 1));
            mTarget.invalidate();
        }
    }

    private void drawBadge(Canvas canvas) {
        // A number of 0 hides the badge here just as negative numbers do; the library draws a
        // plain dot for 0 and hides the badge only for negative numbers.
        if (mNumber <= 0 || mTarget == null) {
            return;
        }
        String text = mNumber > 99 ? "99+" : String.valueOf(mNumber);
        Paint.FontMetrics fm = mPaint.getFontMetrics();
        float radius = Math.max(mPaint.measureText(text), fm.descent - fm.ascent) / 2 + mPadding;
        int w = mTarget.getWidth(), h = mTarget.getHeight();
        int horizontal = Gravity.getAbsoluteGravity(mGravity, mTarget.getLayoutDirection()) & Gravity.HORIZONTAL_GRAVITY_MASK;
        int vertical = mGravity & Gravity.VERTICAL_GRAVITY_MASK;
        float cx = horizontal == Gravity.LEFT ? radius : horizontal == Gravity.RIGHT ? w - radius : w / 2f;
        float cy = vertical == Gravity.TOP ? radius : vertical == Gravity.BOTTOM ? h - radius : h / 2f;
        mPaint.setColor(mColor);
        canvas.drawCircle(cx, cy, radius, mPaint);
        mPaint.setColor(Color.WHITE);
        canvas.drawText(text, cx, cy - (fm.ascent + fm.descent) / 2, mPaint);
    }
}
