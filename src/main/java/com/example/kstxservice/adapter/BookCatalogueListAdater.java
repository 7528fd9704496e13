/*
 * Shows a book's chapter list in a RecyclerView, labelling each row with a one-based chapter
 * number followed by the entry's title and tinting it red when the entry is flagged as being read.
 * Rows are inflated once per holder and rebound as they scroll. Clicks pass the tapped view and
 * its position to the listener the holder received when it was created.
 */
package com.example.kstxservice.adapter;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.example.kstxservice.entity.BookCatalogueEntity;
import com.example.kstxservice.interfaces.MyRecyclerViewItemClickL;
import com.example.kstxservice.ui.R;
import com.example.kstxservice.ui.ScrollTextView;

import java.util.List;

public class BookCatalogueListAdater extends RecyclerView.Adapter<BookCatalogueListAdater.ViewHolder> {
    private MyRecyclerViewItemClickL myRecyclerViewItemClickL;
    private Context context;
    private List<BookCatalogueEntity> list;

    public BookCatalogueListAdater(Context context, List<BookCatalogueEntity> list) {
        this.context = context;
        this.list = list;
    }

    /**
     * Each holder copies this listener in onCreateViewHolder, so a listener set after rows exist
     * does not reach those rows; set it before the list is first laid out.
     */
    public void setMyRecyclerViewItemClickL(MyRecyclerViewItemClickL myRecyclerViewItemClickL) {
        this.myRecyclerViewItemClickL = myRecyclerViewItemClickL;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_catalogue_list, parent, false);
        return new ViewHolder(v, myRecyclerViewItemClickL);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        BookCatalogueEntity bookCatalogueEntity = list.get(position);
        StringBuffer stringBuffer=new StringBuffer();
        // The number comes from the position, not the entity: position 0 gives "第1章   " followed
        // by the title, so labels always follow list order.
        stringBuffer.append("第"+(position+1)+"章   ");
        stringBuffer.append(bookCatalogueEntity.getEbook_item_title());
        holder.desc.setText(stringBuffer.toString());
        /**
         * 给item设置选中色
         */
        if (bookCatalogueEntity.isReading()) {
            holder.desc.setTextColor( Color.RED);

        } else {
            holder.desc.setTextColor( Color.BLACK);
        }
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private ScrollTextView desc;

        private MyRecyclerViewItemClickL myRecyclerViewItemClickL;

        public ViewHolder(View itemView, MyRecyclerViewItemClickL myRecyclerViewItemClickL) {
            super(itemView);
            desc = (ScrollTextView) itemView.findViewById(R.id.desc);
            this.myRecyclerViewItemClickL = myRecyclerViewItemClickL;
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // With no listener set, clicks do nothing.
            if (myRecyclerViewItemClickL != null) {
                myRecyclerViewItemClickL.onItemClick(v, getPosition());
            }
        }
    }
}
