package com.example.kstxservice.ui.customview;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.kstxservice.ui.R;
import com.example.kstxservice.utils.ScreenUtil;
import com.example.kstxservice.utils.StrUtil;

public class CustomTopBottomBtn extends LinearLayout {
    private static int imgWidth_defaultDP = 30;
    private static int imgHeight_defaultDP = 30;
    private static int topTitleSize_defaultSP = 18;
    private static int bottomTitleSize_defaultSP = 14;
    private static int topview_between_bottomview_size_defaultDP = 8;

    private static int topTextColor_default = 0xff333333;
    private static int bottomTextColor_default = 0xff333333;

    private Context mContext;
    private TextView title_tv;
    private TextView bottom_tv;
    private ImageView img;
    private View topview_between_bottomview;

    private String topTitleStr;
    private float topTitleSize;
    private float topWidth,topHeight;
    private String bottomTitleStr;
    private float bottomWidth,bottomHeight;
    private float bottomTitleSize;
    private float topview_between_bottomview_size;
    private int topTextColor;
    private int bottomTextColor;
    private Drawable topBackground;

    //构造函数
    public CustomTopBottomBtn(Context context, AttributeSet attrs) {
        super(context, attrs);

        LayoutInflater.from(context).inflate(R.layout.my_custom_top_bottom_btn, this, true);
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.CustomTopBottomBtn);

        mContext = context;
        img = (ImageView) findViewById(R.id.img);
        title_tv = (TextView) findViewById(R.id.title_tv);
        bottom_tv = (TextView) findViewById(R.id.bottom_tv);

       topview_between_bottomview = (View)findViewById(R.id.topview_between_bottomview);

       //初始化参数
        topTitleStr = ta.getString(R.styleable.CustomTopBottomBtn_topTitleStr);
        topTitleSize = ta.getDimensionPixelSize(R.styleable.CustomTopBottomBtn_topTitleSize, sp2px(context, this.topTitleSize_defaultSP));
        bottomTitleStr = ta.getString(R.styleable.CustomTopBottomBtn_bottomTitleStr);
        bottomTitleSize = ta.getDimensionPixelSize(R.styleable.CustomTopBottomBtn_bottomTitleSize, sp2px(context, this.bottomTitleSize_defaultSP));
        topview_between_bottomview_size = ta.getDimensionPixelSize(R.styleable.CustomTopBottomBtn_topview_between_bottomview_size, dp2px(this.topview_between_bottomview_size_defaultDP, context));
        topTextColor= ta.getColor(R.styleable.CustomTopBottomBtn_topTextColor, topTextColor_default);
        bottomTextColor = ta.getColor(R.styleable.CustomTopBottomBtn_bottomTextColor, bottomTextColor_default);

        topBackground = ta.getDrawable(R.styleable.CustomTopBottomBtn_topBackground);
        topWidth = ta.getDimension(R.styleable.CustomTopBottomBtn_topWidth,dp2px(this.imgWidth_defaultDP,context));
        topHeight = ta.getDimension(R.styleable.CustomTopBottomBtn_topHeight,dp2px(this.imgHeight_defaultDP,context));

        bottomWidth = ta.getDimension(R.styleable.CustomTopBottomBtn_bottomWidth,0);
        bottomHeight = ta.getDimension(R.styleable.CustomTopBottomBtn_bottomHeight,0);
        ta.recycle();

        if (StrUtil.isEmpty(topTitleStr)) {
            title_tv.setVisibility(View.GONE);
            img.setVisibility(View.VISIBLE);

            //图片
            img.setBackground(topBackground);
            LinearLayout.LayoutParams lpImg = (LinearLayout.LayoutParams) img.getLayoutParams();
            lpImg.width= (int) topWidth;
            lpImg.height= (int) topHeight;
            img.setLayoutParams(lpImg);


        } else{
            title_tv.setVisibility(View.VISIBLE);
            img.setVisibility(View.GONE);

            //文字
            title_tv.setText(topTitleStr);
            title_tv.setTextColor(topTextColor);
            title_tv.setTextSize(TypedValue.COMPLEX_UNIT_PX,topTitleSize);

        }

        LinearLayout.LayoutParams midP = (LinearLayout.LayoutParams) topview_between_bottomview.getLayoutParams();
        midP.height=(int) topview_between_bottomview_size;
        topview_between_bottomview.setLayoutParams(midP);
        //底部
        bottom_tv.setText(bottomTitleStr);
        bottom_tv.setTextColor(bottomTextColor);
        bottom_tv.setTextSize(TypedValue.COMPLEX_UNIT_PX,bottomTitleSize);
        LinearLayout.LayoutParams bottomP = (LinearLayout.LayoutParams) bottom_tv.getLayoutParams();
        if(bottomWidth!=0){bottomP.width=(int) bottomWidth;}
        if(bottomHeight!=0){bottomP.height=(int) bottomHeight;}
        bottom_tv.setLayoutParams(bottomP);
    }

    public int sp2px(Context context, float spValue) {
        final float fontScale = context.getResources().getDisplayMetrics().scaledDensity;
        return (int) (spValue * fontScale + 0.5f);
    }

    public int dp2px( float dpValue,Context context) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }

    //getDensity px -> dp
    public float getDensity(float pxValue) {
        float density = getResources().getDisplayMetrics().density;
        return  (pxValue / density);

    }
    /**
     * 设置图片
     *
     * @param resId
     */
    public void setImageResource(int resId) {
        img.setBackgroundResource(resId);
        img.setVisibility(View.VISIBLE);
        title_tv.setVisibility(View.GONE);
    }

    /**
     * 设置topText
     *
     * @param str
     */
    public void setTopText(String str) {
        if (!StrUtil.isEmpty(str)) {
            title_tv.setText(str);
            title_tv.setVisibility(View.VISIBLE);
            img.setVisibility(View.GONE);
        }
    }

    /**
     * 设置topColor
     *
     * @param color
     */
    public void setTopTextColor(int color) {
        title_tv.setTextColor(color);
        img.setVisibility(View.GONE);
    }

    /**
     * 设置topview_between_bottomview_size置top与bottom之间的距离
     *
     * @param spaceSizeDP
     */
    public void setTopBetweenBottomSpaceSize(float spaceSizeDP) {
        LinearLayout.LayoutParams midP = (LinearLayout.LayoutParams) topview_between_bottomview.getLayoutParams();
        midP.height=ScreenUtil.dp2px(spaceSizeDP,mContext);
        topview_between_bottomview.setLayoutParams(midP);
    }
        /**
     * 设置bottomText
     *
     * @param str
     */
    public void setBottomText(String str) {
        if (!StrUtil.isEmpty(str)) {
            bottom_tv.setText(str);
        }
    }

    /**
     * 设置bottomTextColor
     *
     * @param color
     */
    public void setBottomTextColor(int color) {
        bottom_tv.setTextColor(color);
    }


}
