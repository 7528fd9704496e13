/*
 * A read-only grid of image paths. Each cell loads its image from the application's storage domain
 * prefix plus the stored path, and sets its height from the screen width. Tapping a cell opens
 * ImgViewPagerActivity with that image and all the ones after it.
 */
package com.example.kstxservice.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.example.kstxservice.ui.ImgViewPagerActivity;
import com.example.kstxservice.ui.MyApplication;
import com.example.kstxservice.ui.R;
import com.example.kstxservice.utils.ScreenUtil;
import com.example.kstxservice.utils.imgcompress.GlideUtil;

import java.util.ArrayList;
import java.util.List;

public class ImgGridViewAdapter extends BaseAdapter {
    private Context context;//上下文
    private List<String> list;//存放数据

    public ImgGridViewAdapter() {
    }

    public ImgGridViewAdapter(Context context, List<String> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder vh;
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.img_in_grid_item_withoutwrong, null);
            vh = new ViewHolder();
            vh.icon = convertView.findViewById(R.id.title_icon);
            convertView.setTag(vh);
        } else {
            vh = (ViewHolder) convertView.getTag();
        }
        // The list is read directly, so the constructor taking a context and a list must have been
        // used before the grid asks for views.
        String path = MyApplication.getInstance().getQiNiuDamainStr() + list.get(position);
        vh.icon.setScaleType(ImageView.ScaleType.FIT_XY);
        GlideUtil.setImg(vh.icon, context, path, R.drawable.logo);
        vh.icon.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {

                Intent intent = new Intent(context, ImgViewPagerActivity.class);
                ArrayList<CharSequence> listHas = new ArrayList<>();
                // The viewer gets the raw stored paths from the tapped position to the end. For
                // ["a","b","c"] and position 1, it receives ["b","c"].
                for (int i = position; i < list.size(); i++) {
                    listHas.add(list.get(i));
                }
                intent.putCharSequenceArrayListExtra("imgUrl", listHas);
                context.startActivity(intent);
            }
        });
        ViewGroup.LayoutParams para = vh.icon.getLayoutParams();
        // The width is split into 4 columns after 15dp is subtracted, and the height is 67% of a
        // column, using integer math. For a 1080px screen where dp2px gives 45, the result is
        // (1035 / 4) · 67 / 100 = 258 · 67 / 100 = 172.
        para.height = (MyApplication.screenWidth - ScreenUtil.dp2px(15, context)) / 4 * 67 / 100;

        vh.icon.setLayoutParams(para);
        return convertView;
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
        return position;
    }


    class ViewHolder {
        ImageView icon;

    }

}
