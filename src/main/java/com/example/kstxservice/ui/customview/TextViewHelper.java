/*
 * Builds a SpannableString in which an image, scaled to the TextView's text height, sits before or
 * after the text. Only the image character is clickable. Both public methods delegate to setImage,
 * which also switches the TextView to link handling so the click reaches the listener. The caller
 * must pass the returned text to setText for any of this to show.
 */
package com.example.kstxservice.ui.customview;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ImageSpan;
import android.view.View;
import android.widget.TextView;

/**
 * 在文字的左边或右边加一个与文字等高的图标，只有点击图标时执行监听。返回的文字交给 textView.setText
 */
public class TextViewHelper {

    public static CharSequence setLeftImage(Context context, String text, int drawableRes, TextView textView, View.OnClickListener listener) {
        return setImage(context, text, drawableRes, textView, listener, true);
    }

    public static CharSequence setRightImage(Context context, String text, int drawableRes, TextView textView, View.OnClickListener listener) {
        return setImage(context, text, drawableRes, textView, listener, false);
    }

    private static CharSequence setImage(Context context, String text, int drawableRes, TextView textView,
                                         final View.OnClickListener listener, boolean left) {
        // Two spaces are added on the chosen side. The image replaces only the outer one, and the
        // inner one keeps a gap from the text. For text "abc" on the right this gives "abc  " of
        // length 5, with the span on index 4.
        SpannableString ss = new SpannableString(left ? "  " + text : text + "  ");
        Drawable drawable = ContextCompat.getDrawable(context, drawableRes);
        int height = (int) textView.getTextSize();
        // The width keeps the drawable's aspect ratio at text height: a 48x24 icon with 36px text
        // becomes 72x36. Math.max(1, …) avoids dividing by zero or by a negative value when the
        // drawable reports no intrinsic height.
        drawable.setBounds(0, 0, height * drawable.getIntrinsicWidth() / Math.max(1, drawable.getIntrinsicHeight()), height);
        int start = left ? 0 : ss.length() - 1;
        ss.setSpan(new ImageSpan(drawable, ImageSpan.ALIGN_BASELINE), start, start + 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        // The clickable span covers only the image character, so taps on the text do nothing. The
        // empty updateDrawState keeps it from restyling the character as a link.
        ss.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                listener.onClick(widget);
            }

            @Override
            public void updateDrawState(TextPaint ds) {
            }
        }, start, start + 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        // LinkMovementMethod is what turns taps on the TextView into onClick calls on the
        // ClickableSpan.
        textView.setMovementMethod(LinkMovementMethod.getInstance());
        // 单行标题会横向滚动：有了 MovementMethod，TextView 不再把居中的文字滚进视野，标题就画在视野之外
        textView.setHorizontallyScrolling(false);
        return ss;
    }
}
