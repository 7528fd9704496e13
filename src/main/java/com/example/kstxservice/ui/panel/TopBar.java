/*
 * A RelativeLayout title bar with a left Button, a centred title TextView and a right TextView
 * used as a button. The constructor reads the TopBar styled attributes once, builds the three
 * children, positions them with RelativeLayout rules and sends their clicks to a
 * TopBarClickListener. The public setters change each child after inflation. The right button's
 * LayoutParams object is kept in a field and shared by its setters, so a size or margin set by one
 * setter stays in place until another setter overwrites it.
 */
package com.example.kstxservice.ui.panel;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.example.kstxservice.interfaces.TopBarClickListener;
import com.example.kstxservice.ui.MyApplication;
import com.example.kstxservice.ui.R;
import com.example.kstxservice.utils.ScreenUtil;
import com.example.kstxservice.utils.StrUtil;

/**
 * 自定义标题栏布局
 */
public class TopBar extends RelativeLayout {

	/** 左边按钮 */
	private Button				leftBtn;
	/** 右边按钮 */
	private TextView			rightBtn;
	/** 标题栏 */
	private TextView			title;

	/** 左边按钮图片 */
	private Drawable			leftBackground;
	/** 右边按钮图片 */
	private Drawable			rightBackground;
	/** 左边按钮文字 */
	private String				leftText;
	/** 左边按钮文字颜色 */
	private int					leftTextColor;
	/** 中间标题栏文字颜色 */
	private int					titleTextColor;
	/** 中间标题栏文字大小 */
	private float				titleTextSize;
	/** 右边按钮文字和颜色 */
	private String				rightText;
	private int					rightTextColor;
	/** 中间标题栏文字 */
	private String				titleStr;

	/**
	 * These params are kept as fields so later setters can change them and apply them again with
	 * setLayoutParams, without building new params.
	 */
	private LayoutParams		leftBtnLayoutParams;
	private LayoutParams		rightBtnLayoutParams;
	private LayoutParams		titleLayoutParams;

	/** 标题栏按钮点击事件接口 */
	private TopBarClickListener	topBarClickListener;
	/** 各种控件的id */
	private static int			LEFT_BTN_ID		= 1;
	private static int			TITLE_ID		= 2;
	private static int			RIGHT_BTN_ID	= 3;

	public TopBar(Context context,AttributeSet attrs) {
    	
		super(context,attrs);
		
		// Every attribute read must happen before ta.recycle() at the end of this block, because
		// the TypedArray cannot be used after it is recycled.
		TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.TopBar);
		
		titleStr = ta.getString(R.styleable.TopBar_titleText);
		
		leftBackground = ta.getDrawable(R.styleable.TopBar_leftBackground);
		rightBackground = ta.getDrawable(R.styleable.TopBar_rightBackground);
		leftText = ta.getString(R.styleable.TopBar_leftText);
		
		rightText = ta.getString(R.styleable.TopBar_rightText);
		
		// The default colour 0 is fully transparent, so this text stays invisible unless
		// leftTextColor is set in XML or changed later. The same holds for the right and title
		// colours.
		leftTextColor = ta.getColor(R.styleable.TopBar_leftTextColor, 0);
		
		rightTextColor = ta.getColor(R.styleable.TopBar_rightTextColor, 0);
		
		// getDimension returns pixels already scaled by density; dividing by density turns them
		// back into dp, the unit title.setTextSize(float) expects, so the size is not scaled
		// twice. Example: 18dp on a density-2 screen reads as 36px and becomes 18 again. The
		// default 14 is scaled by density first, so after the division it is 14 again.
		titleTextSize = getDensity(ta.getDimension(R.styleable.TopBar_titleTextSize, 14 * getResources().getDisplayMetrics().density));
		titleTextColor = ta.getColor(R.styleable.TopBar_titleTextColor, 0);
		ta.recycle();
		
		leftBtn = new Button(context);
		rightBtn = new TextView(context);
		title = new TextView(context);
		title.setGravity(Gravity.CENTER_VERTICAL);
		// The 26dp limit is converted to pixels for this screen, and the layout params below fix
		// the same size.
		leftBtn.setMaxWidth(ScreenUtil.dp2px(26,context));
		leftBtn.setMaxHeight(ScreenUtil.dp2px(26,context));
		// Each child gets an id so it can be found with findViewById.
		leftBtn.setId(LEFT_BTN_ID);
		
		rightBtn.setId(RIGHT_BTN_ID);
		title.setId(TITLE_ID);
		
		
		
		// 设置标题栏布局
		leftBtnLayoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		rightBtnLayoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		titleLayoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		leftBtnLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT, RelativeLayout.TRUE);
		// setMargins takes raw pixels, so these 1px margins are not scaled by density.
		leftBtnLayoutParams.setMargins(0, 1, 0, 1);
		if (!isInEditMode()) {
			MyApplication applicationContext = (MyApplication) context.getApplicationContext();
		}
		// 左边的按钮的宽和高都固定为26dp
		leftBtnLayoutParams.width = ScreenUtil.dp2px(26,getContext());
		leftBtnLayoutParams.height = ScreenUtil.dp2px(26,getContext());
		leftBtnLayoutParams.addRule(RelativeLayout.CENTER_VERTICAL,RelativeLayout.TRUE);
		rightBtnLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
		rightBtnLayoutParams.setMargins(0, 1, 0, 1);
		// 右边的按钮的宽和高不固定

		rightBtnLayoutParams.width = LayoutParams.WRAP_CONTENT;
		rightBtnLayoutParams.height = LayoutParams.WRAP_CONTENT;

		rightBtnLayoutParams.addRule(RelativeLayout.CENTER_VERTICAL,RelativeLayout.TRUE);
		// The title is stretched to both parent edges with 30px side margins, and its gravity is
		// set to CENTER. Its text is therefore centred across the whole bar, not just in the space
		// between the buttons.
		titleLayoutParams.setMargins(30, 2, 30, 2);
		titleLayoutParams.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
		// -1 is the value of RelativeLayout.TRUE, so these rules work like the TRUE rules above.
		titleLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT, -1);
		titleLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, -1);
		titleLayoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL, -1);
		// The title is added first, so both buttons are drawn over it and get touches where they
		// overlap it.
		addView(title, titleLayoutParams);
		addView(leftBtn, leftBtnLayoutParams);
		addView(rightBtn, rightBtnLayoutParams);
		
		leftBtn.setBackgroundDrawable(leftBackground);
		leftBtn.setText(leftText);
		leftBtn.setTextColor(leftTextColor);
		rightBtn.setBackgroundDrawable(rightBackground);
		rightBtn.setText(rightText);
		rightBtn.setTextColor(rightTextColor);
		// The right text size is fixed at 14sp and has no XML attribute.
		rightBtn.setTextSize(14.0F);
		rightBtn.setPadding(30, 15, 30, 15);
		rightBtn.setGravity(Gravity.CENTER);
		title.setText(titleStr);
		Log.e("TopBar...Su=ize","M<"+titleTextSize);
		title.setTextSize(titleTextSize);
		title.setTextColor(titleTextColor);
		title.getPaint().setFakeBoldText(true);
		//单行居中跑马灯显示
		title.setSingleLine(true);
		title.setEllipsize(TextUtils.TruncateAt.MARQUEE);
		title.setGravity(Gravity.CENTER);
		// A limit of -1 makes the marquee repeat forever.
		title.setMarqueeRepeatLimit(-1);
		//注意：需加上以下两句代码
		title.setFocusable(true);
		title.setSelected(true);

		// The listener is read when the click happens, not captured here. A click before
		// setTopBarClickListener is called does nothing, and the listener can be replaced at any
		// time.
		leftBtn.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				if (topBarClickListener != null) {
					topBarClickListener.leftBtnClick();
				}
			}
		});

		rightBtn.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				if (topBarClickListener != null) {
					topBarClickListener.rightBtnClick();
				}
			}
		});
	}
	/**
	 * 设置标题
	 * @param str
	 */
	public void setTitleText(String str){
		// A String argument is passed through StrUtil with a count of 12 and a "..." end flag
		// before it is shown. The CharSequence overload sets the text unchanged. Java picks this
		// overload whenever the static type is String.
		title.setText(StrUtil.subStrFromStartByCountWithEndFlagNoTipMsg(str,12,"..."));
	}

	public void setTitleText(CharSequence str){
		title.setText(str);
	}
	
	public void setTitleText(int strId){
		title.setText(strId);
	}
	public TextView getTitleView(){
		return title;
	}


	/**
	 * setTextSize(float) reads the value as sp, the same unit the constructor passes after
	 * converting back from pixels.
	 */
	public void setTitleSize(float size){
		title.setTextSize(size);
	}
	
	public void setTitleColor(int colorId){
		// The field is stored and the colour is applied to the title.
		titleTextColor=colorId;
		title.setTextColor(colorId);
	}
	
	
	/**
	 * 设置左边按钮文字
	 * 
	 * @param str
	 */
	public void setLeftText(String str) {
		leftBtn.setText(str);
	}

	public void setLeftText(int strId) {
		leftBtn.setText(strId);
	}
	
	public void setRightText(String str) {
		// An empty string sets the default pressed-state background and resets the shared params
		// to WRAP_CONTENT. This undoes the fixed 24dp size from setRightBackgroundResource, but
		// the margins it set stay.
		if(StrUtil.isEmpty(str)){
			rightBtn.setBackgroundResource(R.drawable.topbar_button_press_right);
			rightBtnLayoutParams.width = LayoutParams.WRAP_CONTENT;
			rightBtnLayoutParams.height = LayoutParams.WRAP_CONTENT;
			
			rightBtn.setLayoutParams(rightBtnLayoutParams);
		}
		rightBtn.setText(str);
	}
	
	/**设置右边按钮文字颜色
	 * 
	 * @param color
	 */
	public void setRightTextColor(int color) {
		rightBtn.setTextColor(color);
	}
	/**设置右边按钮文字字体大小
	 * 
	 * @param size
	 */
	public void setRightTextSize(float size) {
		rightBtn.setTextSize(size);
	}

	/**设置右边按钮背景颜色
	 * 
	 * @param color
	 */
	public void setRightBackground(int color){
		// The argument is a colour value, not a resource id, and it replaces any drawable
		// background.
		rightBtn.setBackgroundColor(color);
	}
	/**
	 * Unlike setRightBackgroundResource, this keeps the right button's current size and margins.
	 */
	public void setRightResourceID(int id){
		rightBtn.setBackgroundResource(id);
	}
	public void setRightText(int strId) {
		rightBtn.setText(strId);
	}

	/**
	 * 设置标题是否可见
	 * 
	 * @param type
	 */
	public void setTitleVisibility(int type) {
		title.setVisibility(type);
	}

	/**
	 * 设置左按钮是否可见
	 * 
	 * @param type
	 */
	public void setLeftVisibility(int type) {
		leftBtn.setVisibility(type);
	}

	/**
	 * 设置右按钮是否可见
	 * 
	 * @param type
	 */
	public void setRightVisibility(int type) {
		rightBtn.setVisibility(type);
	}

	/**
	 * 设置左按钮背景
	 * 
	 * @param d
	 */
	public void setLeftBackgroundDrawable(Drawable d) {
		leftBtn.setBackgroundDrawable(d);
	}

	/**
	 * 设置左边按钮背景图片
	 * 
	 * @param resid
	 *            图片id
	 */
	public void setLeftBackgroundResource(int resid) {
		leftBtn.setBackgroundResource(resid);
	}

	/**
	 * 设置右按钮背景
	 * 
	 * @param d
	 */
	public void setRightBackgroundDrawable(Drawable d) {
		rightBtn.setBackgroundDrawable(d);
	}

	/**
	 * 设置右边按钮背景图片
	 * 
	 * @param resid
	 *            图片id
	 */
	public void setRightBackgroundResource(int resid) {
		rightBtn.setBackgroundResource(resid);
		// The right button is fixed at 24dp square with pixel margins 3, 1, 14, 1. Because the
		// params are shared, these values stay in effect for later setters.
		rightBtnLayoutParams.width = ScreenUtil.dp2px(24,getContext());
		rightBtnLayoutParams.height = ScreenUtil.dp2px(24,getContext());
		
		rightBtnLayoutParams.setMargins(3, 1, 14, 1);
		rightBtn.setLayoutParams(rightBtnLayoutParams);
	}
	
	public Button getLeftBtn(){
		return leftBtn;
	}
	
	public TextView getRightBtn(){
		return rightBtn;
	}

	/**
	 * 设置按钮监听事件
	 * 
	 * @param topBarClickListener
	 */
	public void setTopBarClickListener(TopBarClickListener topBarClickListener) {
		this.topBarClickListener = topBarClickListener;
	}

	/**
	 * This returns the same view as getRightBtn.
	 */
	public TextView getRightButton() {
		return rightBtn;
	}

	/**
	 * This turns a pixel value into dp by dividing by the screen density. For example, 42px on a
	 * density-3.0 screen gives 14.
	 */
	public float getDensity(float f) {
		float d = getResources().getDisplayMetrics().density;
		return f / d;
	}
}
