/*
 * Backs a grid of uploaded image paths in which the last cell usually acts as an add button.
 * Tapping an image opens ImgViewPagerActivity with that image and the ones after it. Tapping a
 * cell's delete icon, or the add cell, passes the request to AddViewImgI. The list is the caller's
 * own object and is read on every bind and click, so changes the caller makes to it show up after
 * the next notifyDataSetChanged.
 */
package com.example.kstxservice.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.example.kstxservice.interfaces.AddViewImgI;
import com.example.kstxservice.ui.ImgViewPagerActivity;
import com.example.kstxservice.ui.MyApplication;
import com.example.kstxservice.ui.R;
import com.example.kstxservice.utils.StrUtil;
import com.example.kstxservice.utils.imgcompress.GlideUtil;

import java.util.ArrayList;
import java.util.List;

public class ImgAddGridViewAdapter extends BaseAdapter {
    private Context context;//上下文
    private List<String> list;//存放数据
    /**
     * This receives the add and delete requests. The click handlers call it without checking for
     * null, so it must be set before any cell can be tapped.
     */
    private AddViewImgI addViewImgI;

    public ImgAddGridViewAdapter() {
    }

    public ImgAddGridViewAdapter(Context context, List<String> list) {
        this.context = context;
        this.list = list;
    }

    public void setAddViewImgI(AddViewImgI addViewImgI) {
        this.addViewImgI = addViewImgI;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder vh;
        // Convert views are reused with their holder stored as the tag. This is why every branch
        // below resets the delete icon's visibility and the click listeners.
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.img_in_grid_item, null);
            vh = new ViewHolder();
            vh.icon = convertView.findViewById(R.id.title_icon);
            vh.delelte = convertView.findViewById(R.id.delelte);
            convertView.setTag(vh);
        } else {
            vh = (ViewHolder) convertView.getTag();
        }
        vh.icon.setScaleType(ImageView.ScaleType.FIT_XY);
        // The last cell depends on the list size. If the size is not 12, the last cell is always
        // the add button, whatever it contains. If the size is 12, it is the add button only when
        // its entry is empty, and otherwise a normal deletable image.
        if (position == list.size() - 1) {
            // The last cell gets no delete listener here, and its delete icon is hidden.
            if (list.size() < 12 || list.size() > 12) {
                vh.delelte.setVisibility(View.GONE);
                GlideUtil.setResourceWithGlide(vh.icon, context, R.drawable.add_middle);
                vh.icon.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        addViewImgI.add();
                    }
                });
            }
            if (list.size() == 12) {
                if (StrUtil.isEmpty(list.get(position))) {
                    vh.delelte.setVisibility(View.GONE);
                    GlideUtil.setResourceWithGlide(vh.icon, context, R.drawable.add_middle);
                    vh.icon.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            addViewImgI.add();
                        }
                    });

                } else {
                    vh.delelte.setVisibility(View.VISIBLE);
                    String path = MyApplication.getInstance().getQiNiuDamainStr() + list.get(position);
                    GlideUtil.setImg(vh.icon, context, path, R.drawable.logo);
                    vh.icon.setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View view) {
                            Intent intent = new Intent(context, ImgViewPagerActivity.class);
                            ArrayList<CharSequence> listHas = new ArrayList<>();
                            int size = list.size();
                            // A trailing empty entry is the add placeholder, so it is left out of
                            // the viewer list. For ["a","b","c",""] and position 1, size becomes 3
                            // and the viewer gets ["b","c"]. The entries are passed without the
                            // domain prefix.
                            if (StrUtil.isEmpty(list.get(list.size() - 1))) {
                                size = list.size() - 1;
                            } else {
                                size = list.size();
                            }
                            for (int i = position; i < size; i++) {
                                listHas.add(list.get(i));
                            }
                            intent.putCharSequenceArrayListExtra("imgUrl", listHas);
                            context.startActivity(intent);
                        }
                    });
                    vh.delelte.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The stored path string is passed, not the position, so the receiver
                            // must locate the entry itself.
                            addViewImgI.delete(list.get(position));
                        }
                    });
                }
            }
        } else {
            // Every cell other than the last always shows an image with its delete icon. It loads
            // from the domain prefix plus the stored path, with 0 as the default image.
            vh.delelte.setVisibility(View.VISIBLE);
            String path = MyApplication.getInstance().getQiNiuDamainStr() + list.get(position);
            GlideUtil.setImg(vh.icon, context, path, 0);
            vh.icon.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(context, ImgViewPagerActivity.class);
                    ArrayList<CharSequence> listHas = new ArrayList<>();
                    int size = list.size();
                    if (StrUtil.isEmpty(list.get(list.size() - 1))) {
                        size = list.size() - 1;
                    } else {
                        size = list.size();
                    }
                    for (int i = position; i < size; i++) {
                        listHas.add(list.get(i));
                    }
                    intent.putCharSequenceArrayListExtra("imgUrl", listHas);
                    context.startActivity(intent);
                }
            });

            vh.delelte.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    addViewImgI.delete(list.get(position));
                }
            });
        }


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
        // The position is used as the ID, so IDs are not stable across inserts or removals.
        return position;
    }


    class ViewHolder {
        ImageView icon;
        ImageView delelte;

    }

}
