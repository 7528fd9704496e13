/*
 * Builds a three-section title bar (left, middle, right) by inflating layout_my_top_bar into
 * itself and styling the child views from the MyTopBar XML attributes. The constructor finds each
 * section's views and sizes the images and spacer views. It sets the texts, recycles the attribute
 * array, and then wires click handlers that forward to a single MyTopBarClickListener, which can
 * be set later. The public getters and setters let callers change text, visibility, size and
 * spacing at runtime. They convert dp and sp values to pixels with the helpers at the end of the
 * class.
 */
package com.example.kstxservice.ui.panel;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.kstxservice.ui.R;
import com.example.kstxservice.utils.StrUtil;

/**
 * Each section is a view group holding an image and a text, separated by a plain View whose width
 * is the gap between them. The middle section has text, spacer, image, spacer and text.
 */
public class MyTopBar extends LinearLayout {

    private LinearLayout left_ll;
    private ImageView left_img;
    private View left_img_between_left_title;
    private TextView left_title;

    private LinearLayout middle_ll;
    private TextView middle_left_title;
    private View middleLeft_title_between_middleImg;
    private ImageView middle_img;
    private View middleRight_title_between_middleImg;
    private TextView middle_right_title;

    private LinearLayout right_ll;
    private ImageView right_img;
    private View right_img_between_right_title;
    private TextView right_title;
    /**
     * Null until setTopBarClickListener is called. The click handlers read this field at click
     * time, so the listener can be set before or after the bar is shown.
     */
    private MyTopBarClickListener topBarClickListener;

    //en:left layout
    //cn: 左边布局
    //ja:左布局
    //ko:왼쪽 레이아웃
    float default_betweenDP = 0;
    /**
     * These are fallbacks for attributes the XML leaves out: sizes in dp, text sizes in sp, both
     * turned into pixels before use. Field initializers run after super() and before the rest of
     * the constructor, so these hold their values when the init methods read them.
     */
    float default_leftTitleSizeSP = 14;
    /**
     * ARGB ints; 0xFFFFFFFF is opaque white.
     */
    int default_leftTitleSizeColor = 0xFFFFFFFF;
    int default_leftImgWidth = 26;
    int default_leftImgHeight = 26;

    //left img,left title
    private Drawable leftImg_bg;
    /**
     * This holds the gap in pixels read at construction. setLeftImgBetweenLeftTitle resizes the
     * spacer directly and does not update this field.
     */
    private float leftImg_between_leftTitle = 0;


    //en:middel left layout
    //cn:中间左边布局
    //ja:中間の左レイアウト
    //br:layout no meio à esquerda
    //fr:mise en page du milieu gauche
    //es:diseño en el centro a la izquierda
    //ko:중간 왼쪽 레이아웃
    float default_middelLeftTitleSizeSP = 18;
    float default_middelRightTitleSizeSP = 18;
    int default_middleLeftTitleColor = 0xFFFFFFFF;
    int default_middleRightTitleColor = 0xFFFFFFFF;
    int default_middleImgWidth = 20;
    int default_middleImgHeight = 20;


    //middle img,middel left title , right title
    private float midelLeftTitle_between_middleimg = 0;
    private float midelRightTitle_between_middleimg = 0;
    private Drawable middleImg_bg;


    //en:right layout
    //cn:右边布局
    //ja:右のレイアウト
    float default_rightTitleSizeSP = 14;
    int default_rightTitleSizeColor = 0xFFFFFFFF;
    int default_rightImgWidth = 8;
    /**
     * Width in dp used by setRightImgBgResourceIDSecondSize, giving a 26x26 image instead of the
     * 8x26 construction default.
     */
    int default_rightImgWidth_second = 26;
    int default_rightImgHeight = 26;

    //right img,right title
    private float rightImg_between_rightTitle = 0;
    private Drawable rightImg_bg;


    public MyTopBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The numeric indexes read in the init methods are positions in the R.styleable.MyTopBar
        // array, so they must match that array's order.
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.MyTopBar);
        // With attachToRoot true, the inflated children are added to this bar and the returned
        // view is the bar itself, so every findViewById below searches inside it.
        View view = LayoutInflater.from(context).inflate(R.layout.layout_my_top_bar, this, true);

        //1.find all controls
        //left_ll，left_img,left_img_between_left_title,left_title
        //middle_ll,middle_left_title,middleLeft_title_between_middleImg,middle_img,middleRight_title_between_middleImg,middle_right_title
        //right_ll,right_img,right_img_between_right_title,right_title
        initLeftLayout(context, ta, view);
        initMiddleLayout(context, ta, view);
        initRightLayout(context, ta, view);

        // Must stay after all three init calls, because a recycled TypedArray can no longer be
        // read.
        ta.recycle();
        // Runs after the init methods because the handlers are attached to the fields they fill
        // in; calling it earlier would dereference null views.
        setOnClickListener();
    }

    private void initLeftLayout(Context context, TypedArray ta, View view) {
        left_ll = view.findViewById(R.id.left_ll);
        left_img = view.findViewById(R.id.left_img);
        left_img_between_left_title = view.findViewById(R.id.left_img_between_left_title);
        left_title = view.findViewById(R.id.left_title);

        leftImg_bg = ta.getDrawable(3);
        left_img.setBackground(leftImg_bg);
        // The cast to LinearLayout.LayoutParams holds only while left_img sits directly inside a
        // LinearLayout in the inflated layout; otherwise it throws ClassCastException.
        LayoutParams leftImgCL = (LayoutParams) left_img.getLayoutParams();
        // getDimension returns pixels, and the fallback is already pixels via dp2px. For example,
        // 26 dp at density 3 gives 78.5 in dp2px, which becomes 78.
        leftImgCL.width = (int) ta.getDimension(1, dp2px(default_leftImgWidth, context));
        leftImgCL.height = (int) ta.getDimension(0, dp2px(default_leftImgHeight, context));
        left_img.setLayoutParams(leftImgCL);

        leftImg_between_leftTitle = ta.getDimension(2, dp2px(default_betweenDP, context));
        LayoutParams leftBetweenCL = (LayoutParams) left_img_between_left_title.getLayoutParams();
        // The cast drops the fraction. With the default of 0 dp the spacer is zero-width, so the
        // image and title touch.
        leftBetweenCL.width = (int) leftImg_between_leftTitle;
        left_img_between_left_title.setLayoutParams(leftBetweenCL);

        // getString returns null when the attribute is unset, and the title then shows no text.
        left_title.setText(ta.getString(4));
        left_title.setTextColor(ta.getColor(5, default_leftTitleSizeColor));
        // setTextSize(float) takes sp, so the pixel size is divided by density first. At density 2
        // and scaledDensity 2, the default 14 becomes 28 px, then 14 again.
        left_title.setTextSize(getDensity(ta.getDimension(6, sp2px(context, default_leftTitleSizeSP))));
    }

    private void initMiddleLayout(Context context, TypedArray ta, View view) {
        middle_ll = view.findViewById(R.id.middle_ll);
        middle_left_title = view.findViewById(R.id.middle_left_title);
        middleLeft_title_between_middleImg = view.findViewById(R.id.middleLeft_title_between_middleimg);
        middle_img = view.findViewById(R.id.middle_img);
        middleRight_title_between_middleImg = view.findViewById(R.id.middleright_title_between_middle_img);
        middle_right_title = view.findViewById(R.id.middle_right_title);

        middle_left_title.setText(ta.getString(10));
        middle_left_title.setTextColor(ta.getColor(11, default_middleLeftTitleColor));
        middle_left_title.setTextSize(getDensity(ta.getDimension(12, sp2px(context, default_middelLeftTitleSizeSP))));

        midelLeftTitle_between_middleimg = ta.getDimension(13, dp2px(default_betweenDP, context));
        LayoutParams middleLeftBetweenCL = (LayoutParams) middleLeft_title_between_middleImg.getLayoutParams();
        middleLeftBetweenCL.width = (int) midelLeftTitle_between_middleimg;
        middleLeft_title_between_middleImg.setLayoutParams(middleLeftBetweenCL);

        middleImg_bg = ta.getDrawable(9);
        middle_img.setBackground(middleImg_bg);
        LayoutParams middelImgCL = (LayoutParams) middle_img.getLayoutParams();
        middelImgCL.width = (int) ta.getDimension(8, dp2px(default_middleImgWidth, context));
        middelImgCL.height = (int) ta.getDimension(7, dp2px(default_middleImgHeight, context));
        middle_img.setLayoutParams(middelImgCL);
        // Hidden whatever drawable was set, so the middle image appears only after
        // setMiddleImgBgResourceID or setMiddleImgVisibility.
        middle_img.setVisibility(View.GONE);

        midelRightTitle_between_middleimg = ta.getDimension(17, dp2px(default_betweenDP, context));
        LayoutParams middleRightBetweenCL = (LayoutParams) middleRight_title_between_middleImg.getLayoutParams();
        middleRightBetweenCL.width = (int) midelRightTitle_between_middleimg;
        middleRight_title_between_middleImg.setLayoutParams(middleRightBetweenCL);

        middle_right_title.setText(ta.getString(14));
        // Indexes 15 and 16 hold the middle right title's own color and size attributes.
        middle_right_title.setTextColor(ta.getColor(15, default_middleRightTitleColor));
        middle_right_title.setTextSize(getDensity(ta.getDimension(16, sp2px(context, default_middelRightTitleSizeSP))));
    }

    private void initRightLayout(Context context, TypedArray ta, View view) {
        right_ll = view.findViewById(R.id.right_ll);
        right_img = view.findViewById(R.id.right_img);
        right_img_between_right_title = view.findViewById(R.id.right_img_between_right_title);
        right_title = view.findViewById(R.id.right_title);

        // As with the middle image, the right image starts hidden and is shown by
        // setRightImgBgResourceID, setRightImgBgResourceIDSecondSize or a visibility change on the
        // view.
        right_img.setVisibility(View.GONE);
        rightImg_bg = ta.getDrawable(21);
        right_img.setBackground(rightImg_bg);
        LayoutParams rightImgCL = (LayoutParams) right_img.getLayoutParams();
        rightImgCL.width = (int) ta.getDimension(19, dp2px(default_rightImgWidth, context));
        rightImgCL.height = (int) ta.getDimension(18, dp2px(default_rightImgHeight, context));
        right_img.setLayoutParams(rightImgCL);

        rightImg_between_rightTitle = ta.getDimension(20, dp2px(default_betweenDP, context));
        LayoutParams rightBetweenCL = (LayoutParams) right_img_between_right_title.getLayoutParams();
        rightBetweenCL.width = (int) rightImg_between_rightTitle;
        right_img_between_right_title.setLayoutParams(rightBetweenCL);

        right_title.setText(ta.getString(22));
        right_title.setTextColor(ta.getColor(23, default_rightTitleSizeColor));
        right_title.setTextSize(getDensity(ta.getDimension(24, sp2px(context, default_rightTitleSizeSP))));
    }

    /**
     * Dispatches five callbacks: left group, middle left text, middle image, middle right text and
     * right group. The other five interface methods are never called from this class.
     */
    private void setOnClickListener() {
        left_ll.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // This check runs on every click, so clicks before a listener is set, or after it
                // is set to null, do nothing.
                if (topBarClickListener != null) {
                    topBarClickListener.leftLayoutClick();
                }
            }
        });
        middle_left_title.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (topBarClickListener != null) {
                    topBarClickListener.middleLeftTextClick();
                }
            }
        });
        middle_img.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (topBarClickListener != null) {
                    topBarClickListener.middleImgClick();
                }
            }
        });
        middle_right_title.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (topBarClickListener != null) {
                    topBarClickListener.middleRightTextClick();
                }
            }
        });
        right_ll.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (topBarClickListener != null) {
                    topBarClickListener.rightLayoutClick();
                }
            }
        });
    }

    public LinearLayout getLeft_ll() {
        return left_ll;
    }

    public void setLeftLayoutVisibility(int visibility) {
        left_ll.setVisibility(visibility);
    }

    public ImageView getLeft_img() {
        return left_img;
    }

    public View getLeft_img_between_left_title() {
        return left_img_between_left_title;
    }

    public TextView getLeft_title() {
        return left_title;
    }

    public void setLeftImgVisibility(int visibility) {
        left_img.setVisibility(visibility);
    }

    public void setLeftTitleVisibility(int visibility) {
        left_title.setVisibility(visibility);
    }

    public void setLeftImgBgResourceID(int resourceID) {
        left_img.setBackgroundResource(resourceID);
    }

    //left_img width and height
    //es:width y altura del left_img
    public void setLeftImgSize(int widthDP, int heightDP, Context context) {
        // widthDP and heightDP are converted with the given Context's density. The image then
        // takes exactly those pixel sizes.
        LayoutParams leftImgCL = (LayoutParams) left_img.getLayoutParams();
        leftImgCL.width = dp2px(widthDP, context);
        leftImgCL.height = dp2px(heightDP, context);
        left_img.setLayoutParams(leftImgCL);
    }

    public void setLeftImgBetweenLeftTitle(float widthDP, Context context) {
        LayoutParams leftBetweenCL = (LayoutParams) left_img_between_left_title.getLayoutParams();
        leftBetweenCL.width = dp2px(widthDP, context);
        left_img_between_left_title.setLayoutParams(leftBetweenCL);
    }

    //truncate the text to subLenth characters ending with "...", -1 keeps it whole
    public void setLeftTitleSubStr(String str, int subLenth) {
        // Only -1 skips the cut. Any other value, including 0 or another negative, is passed on to
        // StrUtil.
        if (subLenth == -1) {
            setLeftTitleStr(str);
        } else {
            left_title.setText(StrUtil.subStrFromStartByCountWithEndFlagNoTipMsg(str, subLenth, "..."));
        }
    }

    public void setLeftTitleStr(String str) {
        left_title.setText(str);
    }

    public void setLeftTitleSubStr(int strId, int subLenth) {
        if (subLenth == -1) {
            setLeftTitleStrID(strId);
        } else {
            // The resource is resolved to a String first, since the StrUtil call takes a String
            // rather than an id.
            left_title.setText(StrUtil.subStrFromStartByCountWithEndFlagNoTipMsg(getResources().getString(strId), subLenth, "..."));
        }
    }

    public void setLeftTitleStrID(int strId) {
        left_title.setText(strId);
    }

    public void setLeftTitleColor(int color) {
        left_title.setTextColor(color);
    }

    public void setLeftTtitleSize(int sizeSP) {
        // This passes sp straight to setTextSize, unlike the constructor, which starts from a
        // pixel dimension.
        left_title.setTextSize(sizeSP);
    }

    public LinearLayout getMiddle_ll() {
        return middle_ll;
    }

    public void setMiddleLayoutVisibility(int visibility) {
        middle_ll.setVisibility(visibility);
    }

    public ImageView getMiddle_img() {
        return middle_img;
    }

    public void setMiddleImgVisibility(int visibility) {
        middle_img.setVisibility(visibility);
    }

    public View getMiddleLeft_title_between_middleImg() {
        return middleLeft_title_between_middleImg;
    }

    public View getMiddleRight_title_between_middleImg() {
        return middleRight_title_between_middleImg;
    }

    public TextView getMiddle_left_title() {
        return middle_left_title;
    }

    public void setMiddleLeftImgVisibility(int visibility) {
        // This changes the visibility of the middle left text view, not of an image.
        middle_left_title.setVisibility(visibility);
    }

    public TextView getMiddle_right_title() {
        return middle_right_title;
    }

    public void setMiddleRightVisibility(int visibility) {
        middle_right_title.setVisibility(visibility);
    }

    public void setMiddleLeftTtile(String str) {
        middle_left_title.setText(str);
    }

    public void setMiddleLeftTtileResID(int resID) {
        middle_left_title.setText(resID);
    }

    /**
     * Only the text changes. The middle image, right text and both spacers keep their current
     * state.
     */
    public void setTitle(String str) {
        setMiddleLeftTtile(str);
    }

    /**
     * The argument is used as the text itself, exactly as setTitle does.
     */
    public void setTitleResID(String resID) {
        setMiddleLeftTtile(resID);
    }

    /**
     * This hides the image and right text and zeroes the left spacer, so only the left text shows.
     * The right spacer keeps whatever width it had.
     */
    public void setMiddleTitle(String str) {
        setMiddleLeftTtile(str);
        setMiddleImgVisibility(View.GONE);
        setMiddleRightVisibility(View.GONE);
        setMiddleLeftImgBetweenMiddleImg(0);
    }

    public void setMiddleTitleResID(String resID) {
        setMiddleLeftTtile(resID);
        setMiddleImgVisibility(View.GONE);
        setMiddleRightVisibility(View.GONE);
        setMiddleLeftImgBetweenMiddleImg(0);
    }

    //truncate the text to subLenth characters ending with "...", -1 keeps it whole
    public void setMiddleLeftTitleSubStr(String str, int subLenth) {
        if (subLenth == -1) {
            setMiddleLeftTtile(str);
        } else {
            middle_left_title.setText(StrUtil.subStrFromStartByCountWithEndFlagNoTipMsg(str, subLenth, "..."));
        }
    }

    public void setMiddleLeftImgBetweenMiddleImg(float widthDP) {
        LayoutParams middleLeftTitleBetweenMiddleImgCL = (LayoutParams) middleLeft_title_between_middleImg.getLayoutParams();
        // Unlike the other spacing setters, this one takes the density from the bar's own Context.
        middleLeftTitleBetweenMiddleImgCL.width = dp2px(widthDP, getContext());
        middleLeft_title_between_middleImg.setLayoutParams(middleLeftTitleBetweenMiddleImgCL);
    }

    public void setMiddleImgBgResourceID(int resourceID) {
        middle_img.setBackgroundResource(resourceID);
        // Made visible here because construction hides the middle image.
        middle_img.setVisibility(View.VISIBLE);
    }

    //middle_img width and height
    //es:width y altura del middle_img
    public void setMiddleImgSize(int widthDP, int heightDP, Context context) {
        LayoutParams middleImgCL = (LayoutParams) middle_img.getLayoutParams();
        middleImgCL.width = dp2px(widthDP, context);
        middleImgCL.height = dp2px(heightDP, context);
        middle_img.setLayoutParams(middleImgCL);
    }

    public void setMiddleRightImgBetweenMiddleImg(float widthDP, Context context) {
        LayoutParams middleRightTitleBetweenMiddleImgCL = (LayoutParams) middleRight_title_between_middleImg.getLayoutParams();
        middleRightTitleBetweenMiddleImgCL.width = dp2px(widthDP, context);
        middleRight_title_between_middleImg.setLayoutParams(middleRightTitleBetweenMiddleImgCL);
    }

    public void setMiddleRightTtile(String str) {
        middle_right_title.setText(str);
    }

    public void setMiddleRightTtileResID(int resID) {
        middle_right_title.setText(resID);
    }

    //truncate the text to subLenth characters ending with "...", -1 keeps it whole
    public void setMiddleRightTitleSubStr(String str, int subLenth) {
        if (subLenth == -1) {
            setMiddleRightTtile(str);
        } else {
            middle_right_title.setText(StrUtil.subStrFromStartByCountWithEndFlagNoTipMsg(str, subLenth, "..."));
        }
    }

    public LinearLayout getRight_ll() {
        return right_ll;
    }

    public void setRightLayoutVisibility(int visibility) {
        right_ll.setVisibility(visibility);
    }

    public ImageView getRight_img() {
        return right_img;
    }

    public View getRight_img_between_right_title() {
        return right_img_between_right_title;
    }

    public TextView getRight_title() {
        return right_title;
    }

    //set right_img background picture and make right_img visible.
    public void setRightImgBgResourceID(int resourceID) {
        right_img.setBackgroundResource(resourceID);
        right_img.setVisibility(View.VISIBLE);
    }

    public void setRightImgBgResourceIDSecondSize(int resourceID) {
        right_img.setBackgroundResource(resourceID);
        right_img.setVisibility(View.VISIBLE);
        // After setting the drawable, the image is resized to 26x26 dp through setRightImgSize.
        setRightImgSize(default_rightImgWidth_second, default_rightImgHeight, getContext());
    }

    //right_img width and height
    //es:width y altura del right_img
    public void setRightImgSize(int widthDP, int heightDP, Context context) {
        LayoutParams rightImgCL = (LayoutParams) right_img.getLayoutParams();
        rightImgCL.width = dp2px(widthDP, context);
        rightImgCL.height = dp2px(heightDP, context);
        right_img.setLayoutParams(rightImgCL);
    }

    public void setRightImgBetweenRightTitle(float widthDP, Context context) {
        LayoutParams rightBetweenCL = (LayoutParams) right_img_between_right_title.getLayoutParams();
        rightBetweenCL.width = dp2px(widthDP, context);
        right_img_between_right_title.setLayoutParams(rightBetweenCL);
    }

    //truncate the text to subLenth characters ending with "...", -1 keeps it whole
    public void setRightTitleSubStr(String str, int subLenth) {
        if (subLenth == -1) {
            setRightTitleStr(str);
        } else {
            // Same -1 rule as setLeftTitleSubStr, applied to the right text.
            right_title.setText(StrUtil.subStrFromStartByCountWithEndFlagNoTipMsg(str, subLenth, "..."));
        }
    }

    public void setRightTitleStr(String str) {
        right_title.setText(str);
    }

    public void setRightTitleSubStr(int strId, int subLenth) {
        if (subLenth == -1) {
            setRightTitleStrID(strId);
        } else {
            right_title.setText(StrUtil.subStrFromStartByCountWithEndFlagNoTipMsg(getResources().getString(strId), subLenth, "..."));
        }
    }

    public void setRightTitleStrID(int strId) {
        right_title.setText(strId);
    }

    public void setRightTitleColor(int color) {
        right_title.setTextColor(color);
    }

    public void setRightTtitleSize(int sizeSP) {
        right_title.setTextSize(sizeSP);
    }

    public void setTopBarClickListener(MyTopBarClickListener topBarClickListener) {
        // Replaces any earlier listener; passing null turns the click callbacks off.
        this.topBarClickListener = topBarClickListener;
    }

    /**
     * 像素值除以屏幕密度
     */
    public float getDensity(float pxValue) {
        // The inverse of the dp scaling. For example, 42 px at density 3 returns 14.
        float density = getResources().getDisplayMetrics().density;
        return pxValue / density;
    }

    /**
     * 根据手机分辨率从SP转成PX
     */
    public int sp2px(Context context, float spValue) {
        final float fontScale = context.getResources().getDisplayMetrics().scaledDensity;
        // scaledDensity includes the user's font scale, and adding 0.5 before the int cast rounds
        // non-negative values to the nearest pixel. For example, 14 sp at 2.625 gives 36.75 + 0.5,
        // so 37.
        return (int) (spValue * fontScale + 0.5f);
    }

    /**
     * 根据手机分辨率从DP转成PX(根据手机的分辨率从 dp 的单位 转成为 px(像素))
     */
    public int dp2px(float dpValue, Context context) {
        final float scale = context.getResources().getDisplayMetrics().density;
        // The same rounding as sp2px. For example, 26 dp at density 1.5 gives 39.5, which becomes
        // 39; negative inputs round toward zero instead.
        return (int) (dpValue * scale + 0.5f);
    }


}
