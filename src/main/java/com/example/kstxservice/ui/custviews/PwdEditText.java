/*
 * A 6-digit numeric password field that draws its own grid of six boxes and one dot per entered
 * character instead of the text. The entered text is still held by the EditText.
 */
package com.example.kstxservice.ui.custviews;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.text.InputFilter;
import android.text.InputType;
import android.util.AttributeSet;
import android.widget.EditText;

/**
 * 6 位数字支付密码输入框：画 6 个格子，已输入的位显示圆点，getText() 取密码
 */
public class PwdEditText extends EditText {

    private static final int PWD_LENGTH = 6;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public PwdEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_VARIATION_PASSWORD);
        // The length filter caps the text at 6 characters, so onDraw never draws more dots than
        // there are boxes.
        setFilters(new InputFilter[]{new InputFilter.LengthFilter(PWD_LENGTH)});
        setCursorVisible(false);
        setBackgroundColor(Color.TRANSPARENT);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Unless the height is exact, it becomes one sixth of the width, which makes the boxes
        // square; a width of 300px gives a height of 50px.
        if (MeasureSpec.getMode(heightMeasureSpec) != MeasureSpec.EXACTLY) {
            setMeasuredDimension(getMeasuredWidth(), getMeasuredWidth() / PWD_LENGTH);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float box = getWidth() / (float) PWD_LENGTH;
        float height = getHeight();
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(2);
        paint.setColor(0xFFCCCCCC);
        // The outline is inset by 1px so the 2px stroke is not clipped at the view edges.
        canvas.drawRect(1, 1, getWidth() - 1, height - 1, paint);
        for (int i = 1; i < PWD_LENGTH; i++) {
            canvas.drawLine(box * i, 0, box * i, height, paint);
        }
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(0xFF333333);
        for (int i = 0; i < length(); i++) {
            // Dot i is centred in box i, with a radius of one eighth of the smaller side; 50px
            // boxes give a radius of 6.25px.
            canvas.drawCircle(box * i + box / 2, height / 2, Math.min(box, height) / 8, paint);
        }
    }
}
