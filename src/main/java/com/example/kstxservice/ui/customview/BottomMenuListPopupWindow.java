/*
 * Shows a bottom menu: a PopupWindow holding a list of entries and a cancel button, with the
 * activity window dimmed while it is open. Each row is drawn from an entity that gives its title,
 * color, size and whether it reacts to taps. Tapping an active row passes the position to the
 * caller's listener and then dismisses the popup. Every way of closing (row tap, cancel, touch
 * outside) runs one dismiss listener, which calls the caller's callback and restores the window
 * alpha. The adapter and entity are inner classes, so an outer instance is needed to create them,
 * as in outer.new BottomMenuEntity("x").
 */
package com.example.kstxservice.ui.customview;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.example.kstxservice.interfaces.MyOnclickListenser;
import com.example.kstxservice.interfaces.MyRecyclerViewItemClickL;
import com.example.kstxservice.ui.MyListView;
import com.example.kstxservice.ui.R;
import com.example.kstxservice.utils.StrUtil;

import java.util.List;

/**
 *   popupwindow + listview 形式的菜单选择
 */
public class BottomMenuListPopupWindow {

    /**
     *  调用方法
     * @param context  调用它的activity
     * @param list   listview 数据
     * @param onItemClick  listview里面item的点击事件
     * @param listenser  popwindow 消失后的事件
     */
    public void showPopupWindow(Context context , Activity activity ,List<BottomMenuEntity> list,
                                final MyRecyclerViewItemClickL onItemClick , final MyOnclickListenser listenser){

        // The inflated layout must contain views with ids listView and cancel.
        View popView = View.inflate(context, R.layout.mylistview_list, null);
        MyListView listView = popView.findViewById(R.id.listView) ;
        Button cancel = popView.findViewById(R.id.cancel) ;

        // The popup takes the full screen width and 90% of the height, for example 1080 by 2000
        // pixels gives 1080 by 1800.
        int weight = context.getResources().getDisplayMetrics().widthPixels;
        int height = context.getResources().getDisplayMetrics().heightPixels*9/10;

        final PopupWindow popupWindow=new PopupWindow(popView,weight,height);

        //加载动画
        popupWindow.setAnimationStyle(R.style.PopupAnimation);
        //设置可以获得焦点
        popupWindow.setFocusable(true);
        //设置点击外部可以消失popupwindow
        popupWindow.setOutsideTouchable(true);

        // With a null or empty list no adapter is set, so only the cancel button shows.
        if(list != null && list.size() > 0){
            BottomMenuListPopupWindowAdapter adapter = new BottomMenuListPopupWindowAdapter(context , list) ;
            // Wraps the caller's listener so every accepted row tap also closes the popup. The
            // adapter calls this only for rows whose entity has clicks enabled.
            adapter.setOnItemClick(new MyRecyclerViewItemClickL() {
                @Override
                public void onItemClick(View v, int position) {
                    if(onItemClick != null) onItemClick.onItemClick(v , position);
                    popupWindow.dismiss();
                }
            });
            listView.setAdapter(adapter);
        }

        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
               popupWindow.dismiss();
            }
        });

        // Runs on every dismissal path, so the dimming set below is always undone and the caller's
        // callback always fires.
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                if(listenser != null) listenser.onClick();
                WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
                lp.alpha = 1.0f;
                activity.getWindow().setAttributes(lp);
            }
        });

        //设置Pop弹出是窗体背景变灰
        WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
        // Must stay paired with the dismiss listener above, which sets alpha back to 1.0.
        lp.alpha = 0.5f;
        activity.getWindow().setAttributes(lp);

        //设置Pop在底部弹出
        popupWindow.showAtLocation(activity.getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);

    }


    /**
     * Binds BottomMenuEntity items to rows and sends row taps to one listener set through
     * setOnItemClick.
     */
    public class BottomMenuListPopupWindowAdapter extends BaseAdapter{

            private Context context ;
            private List<BottomMenuEntity> list ;
            private MyRecyclerViewItemClickL onItemClick ;
            public BottomMenuListPopupWindowAdapter (Context context , List<BottomMenuEntity> list){
                this.context = context ;
                this.list = list ;
            }

            public void setOnItemClick(MyRecyclerViewItemClickL onItemClick){
                this.onItemClick = onItemClick ;
            }

            @Override
            public int getCount() {
                return list.size();
            }

            @Override
            public Object getItem(int position) {
                return list.get(position);
            }

            @Override
            public long getItemId(int position) {
                return position ;
            }

            /**
             * Recycled rows keep the previous row's text, colors, background and listener, so
             * every field is set again on each bind. The tap handler sits on the TextView, not on
             * the list item.
             */
            @Override
            public View getView(final int position, View convertView, ViewGroup parent) {

                ViewHolder vh ;
                if(convertView == null){
                    vh = new ViewHolder() ;
                    convertView = View.inflate(context , R.layout.bottom_menu_list_item , null) ;

                    vh.item = convertView.findViewById(R.id.item) ;
                    vh.blank = convertView.findViewById(R.id.blank) ;

                    convertView.setTag(vh);
                }else{
                    vh = (ViewHolder) convertView.getTag() ;
                }

                final BottomMenuEntity be = list.get(position) ;

                vh.item.setText(StrUtil.getEmptyStr(be.getTitle()));
                vh.item.setTextColor(be.getTextColor());
                vh.item.setTextSize(be.getTextSize());
                // A new listener is made on each bind, capturing this row's position and entity.
                vh.item.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Taps on disabled rows do nothing, so the popup stays open.
                        if(onItemClick != null && be.isNeedClickListener){
                            onItemClick.onItemClick(v , position);
                        }
                    }
                });

                // Active rows get a selector background and disabled rows a plain one.
                if(be.isNeedClickListener){
                    vh.item.setBackgroundResource(R.drawable.white_gray_shape_4_selector);
                }else{
                    vh.item.setBackgroundResource(R.drawable.shape4_white_lucency_bt_n);
                }
                // The blank spacer is hidden only on the first row.
                if(position == 0){
                    vh.blank.setVisibility(View.GONE);
                }else{
                    vh.blank.setVisibility(View.VISIBLE);
                }

                return convertView ;
            }

            class ViewHolder{
                private TextView item ;
                private View blank ;
            }
    }

    /**
     * One menu row. Defaults are: clicks enabled, black text, size 16, which
     * TextView.setTextSize(float) treats as sp.
     */
    public class BottomMenuEntity{
        private String title ;
        private boolean isNeedClickListener = true;  //是否需要点击监听
        private int textColor = Color.BLACK ; //字体颜色
        private int textSize = 16;  //字体大小

        public BottomMenuEntity(String title){
            this.title = title ;
        }

        public BottomMenuEntity(String title ,int textColor){
            this.title = title ;
            this.textColor = textColor ;
        }

        public BottomMenuEntity(String title , boolean isNeedClickListener){
            this.title = title ;
            this.isNeedClickListener = isNeedClickListener ;
        }

        public BottomMenuEntity(String title , boolean isNeedClickListener , int textColor){
            this.title = title ;
            this.isNeedClickListener = isNeedClickListener ;
            this.textColor = textColor ;
        }

        public BottomMenuEntity(String title , boolean isNeedClickListener , int textColor , int textSize){
            this.title = title ;
            this.isNeedClickListener = isNeedClickListener ;
            this.textColor = textColor ;
            this.textSize = textSize ;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public boolean isNeedClickListener() {
            return isNeedClickListener;
        }

        public void setNeedClickListener(boolean needClickListener) {
            isNeedClickListener = needClickListener;
        }

        public int getTextColor() {
            return textColor;
        }

        public void setTextColor(int textColor) {
            this.textColor = textColor;
        }

        public int getTextSize() {
            return textSize;
        }

        public void setTextSize(int textSize) {
            this.textSize = textSize;
        }

        @Override
        public String toString() {
            return "BottomMenuEntity{" +
                    "title='" + title + '\'' +
                    ", isNeedClickListener=" + isNeedClickListener +
                    ", textColor=" + textColor +
                    ", textSize=" + textSize +
                    '}';
        }
    }
}
