/*
 * Shows a grid of picked local images plus an "add" cell, and routes add, delete and preview taps.
 * getView inflates or reuses a cell through its ViewHolder, then chooses a binding by whether the
 * entry's path is empty: a placeholder that calls the callback's add, or an image with a delete
 * badge whose tap opens ImgViewPagerActivity. The adapter keeps the caller's list by reference, so
 * the caller edits that list and refreshes the grid. setGridviewAddViewImgI must be called before
 * any add or delete tap, or those taps dereference a null callback.
 */
package com.example.kstxservice.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.example.kstxservice.entity.LocalMediaQiNiu;
import com.example.kstxservice.interfaces.GridviewAddViewImgI;
import com.example.kstxservice.ui.ImgViewPagerActivity;
import com.example.kstxservice.ui.R;
import com.example.kstxservice.utils.StrUtil;
import com.example.kstxservice.utils.imgcompress.GlideUtil;

import java.util.ArrayList;
import java.util.List;

public class PhotoImgAddGridViewAdapter extends BaseAdapter {

    private Context context;

    private List<LocalMediaQiNiu> list;

    /**
     * Receives add and delete requests from the cells; it stays null until setGridviewAddViewImgI
     * is called.
     */
    private GridviewAddViewImgI gridviewAddViewImgI;

    public PhotoImgAddGridViewAdapter() {
    }

    public PhotoImgAddGridViewAdapter(Context context, List<LocalMediaQiNiu> list) {
        super();
        this.context = context;
        this.list = list;
    }

    public void setGridviewAddViewImgI(GridviewAddViewImgI gridviewAddViewImgI) {
        this.gridviewAddViewImgI = gridviewAddViewImgI;
    }

    @Override
    public int getCount() {
        // The count includes the placeholder, because it is an ordinary list entry with an empty
        // path.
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

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        // A new cell gets a fresh holder that is stored as its tag; a recycled cell returns that
        // same holder, so findViewById runs once per inflated cell.
        ViewHolder vh = null;
        if (convertView == null) {
            int resouceId = R.layout.img_in_grid_item;
            convertView = View.inflate(context, resouceId, null);

            vh = new ViewHolder();
            vh.icon = (ImageView) convertView.findViewById(R.id.title_icon);
            vh.delelte = (ImageView) convertView.findViewById(R.id.delelte);
            convertView.setTag(vh);

        } else {
            vh = (ViewHolder) convertView.getTag();
        }
        // Set on every bind, so the scale type never depends on how the cell was configured
        // before.
        vh.icon.setScaleType(ImageView.ScaleType.CENTER_CROP);

        // Final so the listeners below capture the entry that is bound at this moment, not a later
        // one.
        final LocalMediaQiNiu entity = list.get(position);

        if (StrUtil.isEmpty(entity.getPath())) {
            // empty path marks the "add" placeholder cell
            vh.delelte.setVisibility(View.GONE);
            GlideUtil.setResourceWithGlide(vh.icon, context, R.drawable.add_middle);
            vh.icon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    gridviewAddViewImgI.add();
                }
            });

        } else {
            GlideUtil.setImgFileWithGlide(vh.icon, context, entity.getPath());
            // Made visible again because a recycled cell may come from the placeholder branch,
            // which hid the badge.
            vh.delelte.setVisibility(View.VISIBLE);
            // Listeners are replaced on every bind, so a recycled cell never acts on the entry it
            // showed before.
            vh.delelte.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Passes the entry object captured at bind time rather than a position.
                    gridviewAddViewImgI.delete(entity);
                }
            });

            vh.icon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(context, ImgViewPagerActivity.class);
                    intent.putExtra("type", ImgViewPagerActivity.filePathType);

                    // Only entries from the tapped position onward that have a path are sent, so
                    // the viewer opens on the tapped image; e.g. for [A, B, C, add], tapping B
                    // sends [B, C].
                    ArrayList<CharSequence> listHas = new ArrayList<>();
                    for (int i = position; i < list.size(); i++) {
                        if (!StrUtil.isEmpty(list.get(i).getPath())) {
                            listHas.add(list.get(i).getPath());
                        }
                    }

                    intent.putCharSequenceArrayListExtra("imgUrl", listHas);
                    context.startActivity(intent);
                }
            });
        }


        return convertView;
    }

    /**
     * Holds the image and delete views found once when a cell is inflated.
     */
    class ViewHolder {
        ImageView icon;
        ImageView delelte;
    }


}
