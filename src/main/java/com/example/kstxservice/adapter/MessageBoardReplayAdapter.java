package com.example.kstxservice.adapter;

import android.content.Context;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.kstxservice.entity.CommentsReply;
import com.example.kstxservice.interfaces.OnItemClickCallBackI;
import com.example.kstxservice.ui.R;
import com.example.kstxservice.utils.StrUtil;

import java.util.List;

/**
 * List adapter for the replies under one message board entry. The list is held by reference, so
 * the caller's changes show on the next refresh.
 */
public class MessageBoardReplayAdapter extends BaseAdapter{

    private List<CommentsReply> list;
    private OnItemClickCallBackI onItemClickCallBackI;
    private Context context;
    public MessageBoardReplayAdapter(Context context, List<CommentsReply> list){
        this.context = context;
        this.list = list;
    }

    public void setOnItemClickCallBackI(OnItemClickCallBackI onItemClickCallBackI) {
        this.onItemClickCallBackI = onItemClickCallBackI;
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
     * <p>
     * convertView     The old view to reuse, if possible. Note: You should check
     * that this view is non-null and of an appropriate type before
     * using. If it is not possible to convert this view to display
     * the correct data, this method can create a new view.
     * Heterogeneous lists can specify their number of view types, so
     * that this View is always of the right type (see {@link #getViewTypeCount()} and
     * {@link #getItemViewType(int)}).
     * <p>
     * parent      The parent that this view will eventually be attached to
     *
     * @return A View corresponding to the data at the specified position.
     * @parent  The parent that this view will eventually be attached to
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        // A fresh row is inflated on every call and convertView is ignored, so rows are never
        // reused. This is simple but costs an inflate per row on each layout pass.
        View view = View.inflate(context, R.layout.item_message_board_reply_list, null);

        TextView replay_name = (TextView) view.findViewById(R.id.replay_name);
        TextView time = (TextView) view.findViewById(R.id.time);
        TextView contents = (TextView) view.findViewById(R.id.contents);
        TextView reply = (TextView) view.findViewById(R.id.reply);
        ImageView reply_iv = (ImageView) view.findViewById(R.id.reply_iv);

        final CommentsReply cr = list.get(position);

        // The text is built as "回复 " + target nickname + "：" + content. The prefix is three
        // characters long, which is where the fixed offset of 3 in every span below comes from.
        SpannableString content = new SpannableString("回复 "+
                StrUtil.getEmptyStr(cr.getBy_reply_nickname())+"："+
                StrUtil.getEmptyStr(cr.getReply_content()));

        // Clicking the nickname part sends a copy of the reply with the two sides swapped, so a
        // reply composed from it addresses the person who was replied to. For example, nickname
        // "Li" covers chars 3 to 5.
        content.setSpan(new ClickableSpan() {
            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                ds.setUnderlineText(false);
            }

            @Override
            public void onClick(View widget) {
                CommentsReply crBy = new CommentsReply();
                crBy.setReply_nickname(cr.getBy_reply_nickname());
                crBy.setBy_reply_nickname(cr.getReply_nickname());
                crBy.setReply_account_id(cr.getBy_reply_account_id());
                crBy.setBy_reply_account_id(cr.getReply_account_id());
                crBy.setReply_img(cr.getBy_reply_img());
                crBy.setBy_reply_img(cr.getReply_img());
                crBy.setComment_id(cr.getComment_id());
                crBy.setEvent_id(cr.getEvent_id());
                crBy.setReply_content(cr.getReply_content());
                crBy.setReply_created_at(cr.getReply_created_at());

                // Unlike the other click handlers, this one has no null check, so tapping the
                // nickname before a callback is set throws.
                onItemClickCallBackI.callFirstBack(crBy);
            }
        }, 3, 3+StrUtil.getEmptyStr(cr.getBy_reply_nickname()).length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        // This span covers the colon plus the content, starting right after the nickname. With
        // nickname "Li" and content "hi" it runs from 5 to 8, which is the end of the string.
        content.setSpan(new ClickableSpan() {
            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                ds.setUnderlineText(false);
            }

            @Override
            public void onClick(View widget) {

                if (null != onItemClickCallBackI){
                    onItemClickCallBackI.callFirstBack(cr);
                }

            }
        }, 3+StrUtil.getEmptyStr(cr.getBy_reply_nickname()).length(),
                3+StrUtil.getEmptyStr(cr.getBy_reply_nickname()).length()+1+
                        StrUtil.getEmptyStr(cr.getReply_content()).length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        // These colour spans use the same ranges as the two clickable spans, so any change to the
        // text layout must update all four ranges together.
        content.setSpan(new ForegroundColorSpan(Color.parseColor("#5288a8")),
                3, 3+StrUtil.getEmptyStr(cr.getBy_reply_nickname()).length(),
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);


        content.setSpan(new ForegroundColorSpan(Color.parseColor("#333333")),
                3+StrUtil.getEmptyStr(cr.getBy_reply_nickname()).length(),
                3+StrUtil.getEmptyStr(cr.getBy_reply_nickname()).length()+1+
                        StrUtil.getEmptyStr(cr.getReply_content()).length(),
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        replay_name.setText(StrUtil.getEmptyStr(cr.getReply_nickname()));
        reply.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (null != onItemClickCallBackI){
                    onItemClickCallBackI.callFirstBack(cr);
                }
            }
        });
        reply_iv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (null != onItemClickCallBackI){
                    onItemClickCallBackI.callFirstBack(cr);
                }
            }
        });
        time.setText(StrUtil.getEmptyStr(cr.getReply_created_at()));

        // LinkMovementMethod is required for the ClickableSpans to receive taps. It must be set on
        // the TextView that shows the spannable.
        contents.setMovementMethod(LinkMovementMethod.getInstance());
        contents.setText(content);
        return view;
    }
}
