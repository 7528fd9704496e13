/*
 * Supplies a RecyclerView with a history museum's panel contents, optionally framed by a header
 * view at position 0 and a footer view at the last position. A data row either shows an entry's
 * image, type label and black title, or is an "add" placeholder with a centred grey "+添加…" prompt;
 * the entry's type picks the label, the prompt and the image source. Adapter positions map to list
 * indices by subtracting one when a header exists. Row taps report that list index and the entry
 * to RecyclerViewItemClickL.
 */
package com.example.kstxservice.adapter;

import android.content.Context;
import android.graphics.Color;
import android.support.constraint.ConstraintLayout;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.kstxservice.entity.HistoryMuseumPanelsContentEntity;
import com.example.kstxservice.interfaces.RecyclerViewItemClickL;
import com.example.kstxservice.ui.MyApplication;
import com.example.kstxservice.ui.R;
import com.example.kstxservice.utils.StrUtil;
import com.example.kstxservice.utils.imgcompress.GlideUtil;

import java.util.List;

/**
 * 历史馆 数版适配器
 */
public class MyHistoryMuseumPanelsAdapter extends RecyclerView.Adapter<MyHistoryMuseumPanelsAdapter.ViewHolder> {

    /**
     * These constants are the view types returned by getItemViewType and checked in
     * onCreateViewHolder and onBindViewHolder.
     */
    public static final int TYPE_HEADER = 0;
    public static final int TYPE_FOOTER = 1;
    public static final int TYPE_NORMAL = 2;

    private Context context;
    private List<HistoryMuseumPanelsContentEntity> list;
    private RecyclerViewItemClickL nowItemClickL;

    /**
     * Caller-supplied views placed at the first and last adapter positions; null means that slot
     * is absent.
     */
    private View mHeaderView;
    private View mFooterView;

    public MyHistoryMuseumPanelsAdapter(Context context, List<HistoryMuseumPanelsContentEntity> list) {
        this.context = context;
        this.list = list;
    }

    public void setNowItemClickL(RecyclerViewItemClickL nowItemClickL) {
        this.nowItemClickL = nowItemClickL;
    }

    public View getHeaderView() {
        return mHeaderView;
    }

    public void setHeaderView(View headerView) {
        mHeaderView = headerView;
        // The header always occupies adapter position 0.
        notifyItemInserted(0);
    }

    public View getFooterView() {
        return mFooterView;
    }

    public void setFooterView(View footerView) {
        mFooterView = footerView;
        // getItemCount already includes the new footer, so this is its position. For example, 5
        // entries plus a header give a count of 7, and the footer is inserted at 6.
        notifyItemInserted(getItemCount() - 1);
    }

    @Override
    public int getItemViewType(int position) {
        // Without a header or footer, every position is a data row.
        if (mHeaderView == null && mFooterView == null) {
            return TYPE_NORMAL;
        }
        // With only a footer set, position 0 is still typed as header. onCreateViewHolder then
        // inflates the normal row because mHeaderView is null.
        if (position == 0) {
            return TYPE_HEADER;
        }
        if (position == getItemCount() - 1) {
            return TYPE_FOOTER;
        }
        return TYPE_NORMAL;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
    View v;
        ViewHolder holder = null;
    // Header and footer holders wrap the caller's view as-is instead of inflating a layout.
    if (mHeaderView != null && viewType == TYPE_HEADER) {
        holder = new ViewHolder(mHeaderView);
    } else if (mFooterView != null && viewType == TYPE_FOOTER) {
        holder = new ViewHolder(mFooterView);
    }else{
        // create a new view
        v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_my_history_museum_panels_recycler_list, parent, false);
        // Data rows inflate against the parent without attaching, which RecyclerView requires.
        holder = new ViewHolder(v);

        }
    return holder;
}

    // Replace the contents of a view (invoked by the layout manager)
    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        // Data is bound to every row except the real header and footer views. A row typed as
        // header or footer while that view is absent is still a data row.
        if (list.size() == 0 || (getItemViewType(position) == TYPE_HEADER && mHeaderView != null) || (getItemViewType(position) == TYPE_FOOTER && mFooterView != null)) {
            // Binding stops here for an empty list and for real header or footer rows, whose
            // holders have no child views.
            return;
        }
        // 列表数据位置比适配器位置少一个头部
        final int headerCount = mHeaderView == null ? 0 : 1;
        // For example, with a header, adapter position 1 reads list index 0.
        HistoryMuseumPanelsContentEntity entity = list.get(position - headerCount);
        if (!entity.isAdd()) {
            holder.img.setVisibility(View.VISIBLE);
            holder.type.setVisibility(View.VISIBLE);
            // Both branches reset visibility, gravity and colour because holders are recycled
            // between normal and add rows. The add row's text is set in the switch below.
            holder.title.setGravity(Gravity.START | Gravity.CENTER_VERTICAL);
            holder.title.setText(StrUtil.getEmptyStr(entity.getTitle()));
            holder.title.setTextColor(Color.BLACK);
        } else {
            holder.img.setVisibility(View.GONE);
            holder.type.setVisibility(View.GONE);
            holder.title.setGravity(Gravity.CENTER);
            holder.title.setTextColor(0xff999999);
        }

        // Each type gets a label and image for normal rows and a prompt for add rows.
        switch (entity.getTypeEnum()) {
            case STORY:
                if (!entity.isAdd()) {
                    holder.type.setText("记事");
                    // Story and video covers are used as the stored URL, while photo covers get
                    // the domain prefix.
                    GlideUtil.setImg(holder.img, context, entity.getCover_photo(), R.drawable.logo_default_240);
                } else {
                    holder.title.setText("+添加记事");
                }
                break;

            case PHOTO:
                if (!entity.isAdd()) {
                    holder.type.setText("相册");
                    GlideUtil.setImg(holder.img, context, MyApplication.getInstance().getQiNiuDamainStr() + entity.getCover_photo(), R.drawable.logo_default_240);
                } else {
                    holder.title.setText("+添加相册");
                }
                break;

            case VIDEO:
                if (!entity.isAdd()) {
                    holder.type.setText("视频");
                    GlideUtil.setImg(holder.img, context, entity.getCover_photo(), R.drawable.logo_default_240);
                } else {
                    holder.title.setText("+添加视频");
                }
                break;

            case AUDIO:
                if (!entity.isAdd()) {
                    holder.type.setText("音频");
                    // Audio rows always show a fixed drawable, whatever their cover value.
                    GlideUtil.setResourceWithGlide(holder.img, context, R.drawable.history_panels_child_audio_183);
                } else {
                    holder.title.setText("+添加音频");
                }
                break;

            case NONE:
                // NONE hides the type label and shows 无法编辑. It leaves the image visibility as the
                // branch above set it.
                holder.type.setVisibility(View.GONE);
                holder.title.setText("无法编辑");
                break;
        }

        // The position is read at click time via getAdapterPosition so that inserts stay correct.
        // Subtracting the header count drops the header. Example: with a header, adapter position 3 is list index 2.
        holder.content.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (nowItemClickL != null) {
                    nowItemClickL.onItemClick(holder.content, holder.getAdapterPosition() - headerCount, list.get(holder.getAdapterPosition() - headerCount));
                }
            }
        });

    }

    // Return the size of your itemsAtPosition (invoked by the layout manager)
    @Override
    public int getItemCount() {
        // The count is the list size plus one for each view that is present. For example, 3
        // entries with a header and footer give 5.
        int count = list.size();
        if (mHeaderView != null) {
            count++;
        }
        if (mFooterView != null) {
            count++;
        }
        return count;
    }

    // Provide a reference to the views for each data itemsAtPosition
    public class ViewHolder extends RecyclerView.ViewHolder {
        private ConstraintLayout content;
        private ImageView img;
        private TextView title;
        private TextView type;

    public ViewHolder(View itemView) {
        super(itemView);
        // Header and footer holders skip the lookups and leave these fields null. onBindViewHolder
        // returns before reading them.
        if (itemView == mHeaderView || itemView == mFooterView) {
            return;
        }
        // content is the row's clickable area that receives the listener during binding.
        content = (ConstraintLayout) itemView.findViewById(R.id.content);
        img = (ImageView) itemView.findViewById(R.id.img);
        title = (TextView) itemView.findViewById(R.id.title);
        type = (TextView) itemView.findViewById(R.id.type);
    }
}

}
