package com.example.kstxservice.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.example.kstxservice.entity.CommentsEntity;
import com.example.kstxservice.entity.CommentsReply;
import com.example.kstxservice.interfaces.OnItemClick;
import com.example.kstxservice.interfaces.OnItemClickCallBackI;
import com.example.kstxservice.ui.MyApplication;
import com.example.kstxservice.ui.MyListView;
import com.example.kstxservice.ui.R;
import com.example.kstxservice.utils.StrUtil;
import com.example.kstxservice.utils.imgcompress.GlideUtil;

import java.util.List;

/**
 * List adapter for comments. Each row nests its own reply list, built from CommentsReplayAdapter.
 */
public class MessageCommentsAdapter extends BaseAdapter{

    private List<CommentsEntity> list;
    private Context context;
    private OnItemClickCallBackI onItemClickCallBackI;
    private OnItemClickCallBackI onImgItemClickCallBackI;
    private OnItemClick onItemProductClick;
    public MessageCommentsAdapter(Context context, List<CommentsEntity> list){
        this.list = list;
        this.context = context;
    }

    public void setOnItemClickCallBackI(OnItemClickCallBackI onItemClickCallBackI) {
        this.onItemClickCallBackI = onItemClickCallBackI;
    }

    public void setOnImgItemClickCallBackI(OnItemClickCallBackI onImgItemClickCallBackI) {
        this.onImgItemClickCallBackI = onImgItemClickCallBackI;
    }

    public void setOnItemProductClick(OnItemClick onItemProductClick) {
        this.onItemProductClick = onItemProductClick;
    }

    /**
     * How many items are in the data set represented by this Adapter.
     *
     * @return Count of items.
     */
    @Override
    public int getCount() {
        return list.size();
    }

    /**
     * Get the data item associated with the specified position in the data set.
     *
     * @param position Position of the item whose data we want within the adapter's
     *                 data set.
     * @return The data at the specified position.
     */
    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    /**
     * Get the row id associated with the specified position in the list.
     *
     * @param position The position of the item within the adapter's data set whose row id we want.
     * @return The id of the item at the specified position.
     */
    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Get a View that displays the data at the specified position in the data set. You can either
     * create a View manually or inflate it from an XML layout file. When the View is inflated, the
     * parent View (GridView, ListView...) will apply layout parameters using
     *
     * convertView     The old view to reuse, if possible. Note: You should check
     *                 that this view is non-null and of an appropriate type before
     *                 using. If it is not possible to convert this view to display
     *                 the correct data, this method can create a new view.
     *                 Heterogeneous lists can specify their number of view types, so
     *                 that this View is always of the right type (see {@link #getViewTypeCount()} and
     *                 {@link #getItemViewType(int)}).
     *
     * parent      The parent that this view will eventually be attached to
     *
     * @parent The parent that this view will eventually be attached to
     *
     * @return A View corresponding to the data at the specified position.
     */
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // This uses the ViewHolder pattern, so listeners and visibility are reassigned on every
        // bind. Reused rows must never keep state from a previous comment.
        ViewHolder vh;
        if(null == convertView){
            vh = new ViewHolder();
            convertView = View.inflate(context, R.layout.message_comments_list_item, null);

            vh.img = (ImageView) convertView.findViewById(R.id.img);
            vh.name = (TextView) convertView.findViewById(R.id.name);
            vh.time = (TextView) convertView.findViewById(R.id.time);
            vh.contents = (TextView) convertView.findViewById(R.id.contents);
            vh.product_name = (TextView) convertView.findViewById(R.id.product_name);
            vh.family_list_rl = (RelativeLayout) convertView.findViewById(R.id.family_list_rl);
            vh.reply_gv = (MyListView) convertView.findViewById(R.id.replay_gv);
            convertView.setTag(vh);
        }else {
            vh = (ViewHolder) convertView.getTag();
        }

        final CommentsEntity ce = list.get(position);

        // The image path is the stored user image appended to the app-wide domain prefix. A null
        // user image becomes the text "null" in the path.
        String path = MyApplication.getInstance().getQiNiuDamainStr()+ce.getUser_img();
        GlideUtil.setImgCircle(vh.img, context, path, R.drawable.user_img);
        vh.name.setText(StrUtil.getEmptyStr(ce.getNickname()));
        vh.time.setText(StrUtil.getEmptyStr(ce.getCreate_at()));
        vh.contents.setText(StrUtil.getEmptyStr(ce.getContent()));
        // Only the opening bracket is added here, not a closing one.
        vh.product_name.setText("《"+ StrUtil.getEmptyStr(ce.getTitle_works()));
        vh.product_name.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (null != onItemProductClick){
                    onItemProductClick.callBack(ce, position, position);
                }
            }
        });
        final List<CommentsReply> listReply = ce.getReply();
        // The nested reply list is shown only when there is at least one reply. Otherwise it is
        // set to GONE, so a reused row does not show stale replies.
        if (null != listReply && listReply.size()>0){
            vh.reply_gv.setVisibility(View.VISIBLE);

            // A new adapter is created on each bind, and it shares the same item callback as the
            // outer list.
            CommentsReplayAdapter adapter2 = new CommentsReplayAdapter(context, ce.getReply());
            adapter2.setOnItemClickCallBackI(onItemClickCallBackI);
            vh.reply_gv.setAdapter(adapter2);

            vh.reply_gv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // Inside this listener, position is the reply's index within the nested list,
                    // not the comment's position. The callback is not null-checked here, so a
                    // reply tap before setOnItemClickCallBackI throws.
                    onItemClickCallBackI.callFirstBack(listReply.get(position));
                }
            });

        }else {
            vh.reply_gv.setVisibility(View.GONE);
        }
        vh.family_list_rl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This has no null check either. The whole row sends the comment entity itself,
                // while reply taps send a CommentsReply.
                onItemClickCallBackI.callFirstBack(ce);
            }
        });

        vh.img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (null != onImgItemClickCallBackI){
                    // The avatar tap passes only the row position, not the entity.
                    onImgItemClickCallBackI.callFirstBack(position);
                }
            }
        });

        return convertView;
    }

    class  ViewHolder{
        private ImageView img;
        private TextView name;
        private TextView time;
        private TextView contents;
        private TextView product_name;
        private MyListView reply_gv;
        private RelativeLayout family_list_rl;
    }
}
