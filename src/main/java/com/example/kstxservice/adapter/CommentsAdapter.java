/*
 * Lists comments. Each row shows a circular avatar loaded from the app's image-domain prefix
 * joined to the user's image path, plus a nickname, a time, the text and a nested list of replies.
 * onItemClickCallBackI receives, through callFirstBack, either a tapped reply from the nested list
 * or the comment when the row body is tapped. onImgItemClickCallBackI receives the row position
 * when the avatar is tapped. Views are recycled through a tag-held ViewHolder, and every listener
 * is attached again on each bind.
 */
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
import com.example.kstxservice.interfaces.OnItemClickCallBackI;
import com.example.kstxservice.ui.MyApplication;
import com.example.kstxservice.ui.MyListView;
import com.example.kstxservice.ui.R;
import com.example.kstxservice.utils.StrUtil;
import com.example.kstxservice.utils.imgcompress.GlideUtil;

import java.util.List;

public class CommentsAdapter extends BaseAdapter {

    private Context context;
    private List<CommentsEntity> list;
    private OnItemClickCallBackI onItemClickCallBackI;
    private OnItemClickCallBackI onImgItemClickCallBackI;

    public CommentsAdapter(Context context, List<CommentsEntity> list) {
        this.context=context;
        this.list=list;
       }

    /**
     * The reply adapter gets this callback's value at bind time, while the row's own listeners
     * read the field when clicked, so a later change reaches replies only after their rows rebind.
     */
    public void setOnItemClickCallBackI(OnItemClickCallBackI onItemClickCallBackI){
        this.onItemClickCallBackI=onItemClickCallBackI;
    }
    public void  setOnImgItemClickCallBackI(OnItemClickCallBackI onImgItemClickCallBackI){
        this.onImgItemClickCallBackI=onImgItemClickCallBackI;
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

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder vh;
        // The first bind inflates the layout and caches its child views in the tag; recycled views
        // reuse that cache.
        if (convertView==null){
            vh=new ViewHolder();
            convertView=View.inflate(context, R.layout.comments_list_item,null);
            vh.img= (ImageView) convertView.findViewById(R.id.img);
            vh.name= (TextView) convertView.findViewById(R.id.name);
            vh.time= (TextView) convertView.findViewById(R.id.time);
            vh.contents= (TextView) convertView.findViewById(R.id.contents);
            vh.family_list_rl= (RelativeLayout) convertView.findViewById(R.id.family_list_rl);
            vh.reply_gv= (MyListView) convertView.findViewById(R.id.replay_gv);
            convertView.setTag(vh);
        }else{
            vh= (ViewHolder) convertView.getTag();
        }
        final CommentsEntity ce=list.get(position);
        String path= MyApplication.getInstance().getQiNiuDamainStr()+ce.getUser_img();
        GlideUtil.setImgCircle(vh.img,context,path,R.drawable.user_img);
        vh.name.setText(StrUtil.getEmptyStr(ce.getNickname()));
        vh.time.setText(StrUtil.getEmptyStr(ce.getCreate_at()));
        vh.contents.setText(StrUtil.getEmptyStr(ce.getContent()));
        final List<CommentsReply> listReply = ce.getReply();
        // A null reply list and an empty one are both hidden, and GONE also removes the space the
        // nested list takes.
        if (listReply==null||listReply.size()<=0){
            vh.reply_gv.setVisibility(View.GONE);
        }else {
            vh.reply_gv.setVisibility(View.VISIBLE);
            // A new reply adapter is made on each bind, so a recycled row never shows replies from
            // the comment it held before.
            CommentsReplayAdapter adapter=new CommentsReplayAdapter(context,ce.getReply());
            adapter.setOnItemClickCallBackI(onItemClickCallBackI);
            vh.reply_gv.setAdapter(adapter);
            vh.reply_gv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // This position is the inner parameter, which shadows the outer one, so it
                    // indexes listReply, the reply list captured for this comment.
                    onItemClickCallBackI.callFirstBack(listReply.get(position));
                }
            });
        }
        // The final ce and position let these anonymous listeners capture this row's values;
        // setting them on each bind replaces the listeners left from the row's previous comment.
        vh.family_list_rl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onItemClickCallBackI.callFirstBack(ce);
            }
        });
        vh.img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onImgItemClickCallBackI != null) {
                    // Only the row position is passed here, not the comment entity.
                    onImgItemClickCallBackI.callFirstBack(position);
                }
            }
        });
        return convertView;
    }
    class ViewHolder{
        private ImageView img;
        private TextView name;
        private TextView time;
        private TextView contents;
        private RelativeLayout family_list_rl;
        private MyListView reply_gv;
    }

}
