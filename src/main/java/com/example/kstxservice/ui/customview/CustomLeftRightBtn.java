/*
 * A LinearLayout that inflates an icon, a title and a spacer view, then applies XML attributes to
 * them: title text, color and size, the icon's drawable and size, and the spacer's height. Default
 * sizes are converted from dp or sp using the screen density at construction. The children's
 * layout params are cast to ConstraintLayout params, so in the inflated layout they must sit
 * directly inside a ConstraintLayout.
 */
package com.example.kstxservice.ui.customview;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.support.constraint.ConstraintLayout;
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

/**
 *  自定义左右结构btn
 */
public class CustomLeftRightBtn extends LinearLayout {

    /**
     * The defaults below are in dp or sp and become pixels through dp2px or sp2px in the
     * constructor.
     */
    private static int imgWidth_defaultDP = 24 ;  // 默认图标宽
    private static int imgHeight_defaultDP = 24 ; // 默认图标高
    private static int titleSize_defaultSP = 14 ; //默认字体的大小
    private static int leftview_between_rightview_size_defaultDP = 6 ;
    /**
     * Opaque black in ARGB.
     */
    private static int titleColor_default = 0xff000000 ;

    private float leftWidth ;  //左图标宽
    private float leftHeight ; //左图标高
    private float rightWidth ;  //右图标宽
    private float rightHeight ;  //右图标高
    private Drawable leftBackground ;
    private ImageView img ;

    private float titleSize ;
    private String titleStr ;
    private int titleColor ;
    private TextView title_tv ;
    private View leftview_between_rightmview ;
    private float leftview_between_rightview_size ;

    private Context mContext ;

    /**
     * There is only the two-argument constructor, which is the one the framework uses when
     * inflating from XML.
     */
    public CustomLeftRightBtn(Context context, AttributeSet attrs) {
        super(context, attrs);

        LayoutInflater.from(context).inflate(R.layout.my_custom_left_right_btn , this , true) ;

        TypedArray ta = context.obtainStyledAttributes(attrs , R.styleable.CustomLeftRightBtn) ;

        mContext = context ;
        img = findViewById(R.id.img) ;
        title_tv = findViewById(R.id.title_tv) ;
        leftview_between_rightmview = findViewById(R.id.leftview_between_rightmview) ;
        titleStr = ta.getString(R.styleable.CustomLeftRightBtn_titleStr) ;
        // getDimensionPixelSize returns pixels, so the title is later sized with COMPLEX_UNIT_PX
        // to avoid scaling twice. Example default: 14 sp with scaledDensity 3 gives (int) 42.5 =
        // 42 px.
        titleSize = ta.getDimensionPixelSize(R.styleable.CustomLeftRightBtn_titleSize , sp2px(context , titleSize_defaultSP)) ;
        // Default gap is 6 dp; at density 2 this is (int) 12.5 = 12 px.
        leftview_between_rightview_size = ta.getDimensionPixelSize(R.styleable.CustomLeftRightBtn_leftview_between_rightview_size , dp2px(leftview_between_rightview_size_defaultDP , context)) ;
        titleColor = ta.getColor(R.styleable.CustomLeftRightBtn_titleColor , titleColor_default) ;
        leftBackground = ta.getDrawable(R.styleable.CustomLeftRightBtn_leftBackground) ;
        // getDimension returns float pixels, which are cut to int when applied to the layout
        // params.
        leftWidth = ta.getDimension(R.styleable.CustomLeftRightBtn_leftWidth , dp2px(imgWidth_defaultDP , context)) ;
        leftHeight = ta.getDimension(R.styleable.CustomLeftRightBtn_leftHeight ,dp2px(imgHeight_defaultDP , context)) ;
        rightWidth = ta.getDimension(R.styleable.CustomLeftRightBtn_rightWidth , 0) ;
        rightHeight = ta.getDimension(R.styleable.CustomLeftRightBtn_rightHeight , 0) ;
        // Every attribute is read before recycle, because the TypedArray must not be used after
        // it.
        ta.recycle() ;

        // An empty or missing title keeps whatever text the layout already has.
        if(!StrUtil.isEmpty(titleStr)) title_tv.setText(titleStr);
        title_tv.setTextColor(titleColor);
        title_tv.setTextSize(TypedValue.COMPLEX_UNIT_PX , titleSize);
        img.setBackground(leftBackground);

        // Only the spacer's height is set from the attribute.
        ConstraintLayout.LayoutParams lpSpace = (ConstraintLayout.LayoutParams) leftview_between_rightmview.getLayoutParams() ;
        lpSpace.height = (int) leftview_between_rightview_size ;
        leftview_between_rightmview.setLayoutParams(lpSpace);

        ConstraintLayout.LayoutParams lpImg = (ConstraintLayout.LayoutParams) img.getLayoutParams() ;
        lpImg.width = (int) leftWidth ;
        lpImg.height = (int) leftHeight ;
        img.setLayoutParams(lpImg);

    }

    /**
     * sp(scaled pixels,放大像素) ==>px(像素)
     * @param spValue sp值
     * @return  px值
     */
    public  int sp2px(Context context ,float spValue) {
        final float fontScale = context.getResources().getDisplayMetrics().scaledDensity;
        // Adding 0.5 before the cast rounds positive values to the nearest pixel, for example 14 *
        // 2.75 = 38.5 gives 39.
        return (int) (spValue * fontScale + 0.5f);
    }

    /**
     * dp(密度无关像素) ==>px(像素)
     */
    public  int dp2px(float dpValue , Context context) {
        float scale = context.getResources().getDisplayMetrics().density ;
        return (int) (dpValue * scale + 0.5f);
    }

    /**
     * px(像素)==> dp(密度无关像素)
     */
    public float getDensity(float px){
        // Converts pixels to dp, for example 48 px at density 3 gives 16.
        float density = getResources().getDisplayMetrics().density ;
        return px / density ;
    }

    public void setImageResource(int mipMap){
        // Sets the background, not the image source, in the same way the constructor applies
        // leftBackground.
        img.setBackgroundResource(mipMap);
    }

    public void setTitleStr(String title){
        // Null or empty titles are ignored and the previous text stays.
        if(!StrUtil.isEmpty(title)) title_tv.setText(title);
    }

    public void setTitleColor(int color){
        title_tv.setTextColor(color);
    }

    /**
     * Unlike the constructor's pixel attribute, this takes dp and converts it through ScreenUtil.
     */
    public void setLeftBetweenRightSpaceSize(float spaceSizeDP){
        ConstraintLayout.LayoutParams lpSpace = (ConstraintLayout.LayoutParams) leftview_between_rightmview.getLayoutParams() ;
        lpSpace.height = ScreenUtil.dp2px(spaceSizeDP , mContext) ;
        leftview_between_rightmview.setLayoutParams(lpSpace);
    }
}
