package com.example.kstxservice.ui.customview;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.kstxservice.ui.R;
import com.example.kstxservice.viewutils.ViewUtil;

public class MessageBtn extends LinearLayout {
    private ImageView img =null;
    private TextView rich_text=null;
    private TextView num=null;
    private Context mContext;
    private String src = "http://schemas.android.com/apk/res-auto";
    public MessageBtn(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.message_btn, this, true);
        mContext = context;
        img = (ImageView)findViewById(R.id.img);
        rich_text = (TextView)findViewById(R.id.rich_text);
        num = (TextView)findViewById(R.id.num);

        //初始化num
        Drawable  unreadTextBg = getResources().getDrawable(R.drawable.shape_unread);
        num.setBackground(unreadTextBg);
        num.setVisibility(View.GONE);



    }
    public ImageView getImg() {
        return img;
    }

    public void setImg(ImageView img) {
        this.img = img;
    }

    public TextView getRich_text() {
        return rich_text;
    }

    public void setRich_text(TextView rich_text) {
        this.rich_text = rich_text;
    }

    public TextView getNum() {
        return num;
    }

    public void setNum(String num) {
        ViewUtil.setUnReadMsgNum(this.num, num, 99, mContext);
    }
}
