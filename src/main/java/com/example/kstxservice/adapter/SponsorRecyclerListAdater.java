/*
 * Shows a list of sponsors as rows, each with a check image, edit and delete buttons, a name and a
 * description. Four separate callbacks can be registered: one for a tap anywhere on the row and
 * one for each of the check, edit and delete views. Each callback gets the tapped view and the row
 * position. The check image only reflects the entity's isSelect() flag. Toggling selection is left
 * to the caller, who then has to notify the adapter so the row is redrawn.
 */
package com.example.kstxservice.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.kstxservice.entity.SponsorEntity;
import com.example.kstxservice.interfaces.MyRecyclerViewItemClickL;
import com.example.kstxservice.ui.R;
import com.example.kstxservice.utils.StrUtil;

import java.util.List;

public class SponsorRecyclerListAdater extends RecyclerView.Adapter<SponsorRecyclerListAdater.ViewHolder> {

    private Context context;
    private List<SponsorEntity> list;
    /**
     * Row-tap callback. It is handed to each holder in onCreateViewHolder, so it only reaches
     * holders created after it is set. Holders that already exist keep the value they captured.
     */
    private MyRecyclerViewItemClickL myRecyclerViewItemClickL;

    /**
     * These three are read from the adapter when a click happens, not copied into holders. They
     * can therefore be set or replaced at any time, and a null callback makes that click a no-op.
     */
    private MyRecyclerViewItemClickL checkViewItemClickL;
    private MyRecyclerViewItemClickL editViewItemClickL;
    private MyRecyclerViewItemClickL deleteViewItemClickL;

    public SponsorRecyclerListAdater(Context context, List<SponsorEntity> list) {
        this.context = context;
        this.list = list;
    }

    public void setMyRecyclerViewItemClickL(MyRecyclerViewItemClickL myRecyclerViewItemClickL) {
        this.myRecyclerViewItemClickL = myRecyclerViewItemClickL;
    }

    public void setEditViewItemClickL(MyRecyclerViewItemClickL editViewItemClickL) {
        this.editViewItemClickL = editViewItemClickL;
    }

    public void setDeleteViewItemClickL(MyRecyclerViewItemClickL deleteViewItemClickL) {
        this.deleteViewItemClickL = deleteViewItemClickL;
    }
    public void setCheckViewItemClickL(MyRecyclerViewItemClickL checkViewItemClickL) {
        this.checkViewItemClickL = checkViewItemClickL;
    }

    @Override
    public SponsorRecyclerListAdater.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_sponsor_content_recycler_list, parent, false);
        // The row-tap callback is passed in here and stored in the holder, which fixes its value
        // for the life of this holder.
        SponsorRecyclerListAdater.ViewHolder vh = new SponsorRecyclerListAdater.ViewHolder(v,myRecyclerViewItemClickL);
        return vh;
    }

    @Override
    public void onBindViewHolder(SponsorRecyclerListAdater.ViewHolder holder, int position) {
        SponsorEntity entity = list.get(position);
        // Both branches set the image because holders are recycled. If one branch were skipped, a
        // row reused from a selected entity would keep the checked image.
        if (entity.isSelect()) {
            holder.check.setImageResource(R.drawable.delete_photo_check_h);
        } else {
            holder.check.setImageResource(R.drawable.delete_photo_check_n);
        }
        // Name and description go through StrUtil before display, so the TextViews get whatever
        // that helper returns for raw entity fields.
        holder.name.setText(StrUtil.getEmptyStrByNoEnter(entity.getSponsor_name()));
        holder.desc.setText(StrUtil.getEmptyStrByNoEnter(entity.getSponsor_desc()));
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    /**
     * Non-static inner class, so its click handlers can read the adapter's check, edit and delete
     * callback fields directly.
     */
    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private ImageView check;
        private Button edit;
        private Button delete;
        private TextView name;
        private TextView desc;

        private MyRecyclerViewItemClickL myRecyclerViewItemClickL;

        public ViewHolder(View itemView, MyRecyclerViewItemClickL myRecyclerViewItemClickL) {
            super(itemView);
            check = (ImageView) itemView.findViewById(R.id.check);
            edit = (Button) itemView.findViewById(R.id.edit);
            delete = (Button) itemView.findViewById(R.id.delete);
            name = (TextView) itemView.findViewById(R.id.name);
            desc = (TextView) itemView.findViewById(R.id.desc);
            this.myRecyclerViewItemClickL = myRecyclerViewItemClickL;
            itemView.setOnClickListener(this);

            check.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (checkViewItemClickL != null) {
                        // getAdapterPosition() is read at click time, so the callback gets the
                        // row's current position. The check view itself is passed as the view
                        // argument.
                        checkViewItemClickL.onItemClick(check,getAdapterPosition());
                    }
                }
            });
            edit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (editViewItemClickL != null) {
                        editViewItemClickL.onItemClick(edit,getAdapterPosition());
                    }
                }
            });
            delete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (deleteViewItemClickL != null) {
                        deleteViewItemClickL.onItemClick(delete,getAdapterPosition());
                    }
                }
            });
        }

        @Override
        public void onClick(View v) {
            if (myRecyclerViewItemClickL != null) {
                // The row tap reports getPosition() together with the clicked item view.
                myRecyclerViewItemClickL.onItemClick(v, getPosition());
            }
        }
    }
}
