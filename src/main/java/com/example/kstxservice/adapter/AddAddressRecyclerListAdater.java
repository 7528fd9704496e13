/*
 * Lists address entries, each shown as province, city and county joined into one line next to a
 * delete icon. Row taps and icon taps go to separate listeners. The row listener is copied into
 * each holder when it is created. The delete listener is read from the adapter at click time, so
 * it can be set later. The adapter does not change the list; removing an entry and notifying the
 * adapter is up to the caller.
 */
package com.example.kstxservice.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.kstxservice.entity.AddressCodeEntity;
import com.example.kstxservice.interfaces.MyRecyclerViewItemClickL;
import com.example.kstxservice.ui.R;
import com.example.kstxservice.utils.imgcompress.GlideUtil;

import java.util.List;

public class AddAddressRecyclerListAdater extends RecyclerView.Adapter<AddAddressRecyclerListAdater.ViewHolder> {
    private Context context;
    private List<AddressCodeEntity> list;
    private MyRecyclerViewItemClickL myRecyclerViewItemClickL;
    /**
     * Receives taps on a row's icon. It is looked up on each tap, not stored per holder.
     */
    private MyRecyclerViewItemClickL deleteViewItemClickL;
    public AddAddressRecyclerListAdater(Context context, List<AddressCodeEntity> list) {
        this.context = context;
        this.list = list;
    }
    public void setMyRecyclerViewItemClickL(MyRecyclerViewItemClickL myRecyclerViewItemClickL) {
        this.myRecyclerViewItemClickL = myRecyclerViewItemClickL;
    }
    public void setDeleteViewItemClickL(MyRecyclerViewItemClickL deleteViewItemClickL) {
        this.deleteViewItemClickL = deleteViewItemClickL;
    }
    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_add_address_list_recycler_content, parent, false);
        // The row listener is fixed per holder from this point on.
        return new ViewHolder(v,myRecyclerViewItemClickL);
    }
    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        AddressCodeEntity entity = list.get(position);
        // Every row shows the same static drawable as its icon, loaded through GlideUtil.
        GlideUtil.setResourceWithGlide(holder.img,context,R.drawable.delete_42);
        // The three names are joined with no separator, so "A", "B" and "C" display as "ABC". A
        // null part is appended as the text "null".
        holder.title.setText(entity.getProvince_name() +entity.getCity_name()+entity.getCounty_name());
    }
    @Override
    public int getItemCount() {
        return list.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener{
        private ImageView img;
        private TextView title;
        private MyRecyclerViewItemClickL myRecyclerViewItemClickL;
        public ViewHolder(View itemView,MyRecyclerViewItemClickL myRecyclerViewItemClickL) {
            super(itemView);
            img=(ImageView)itemView.findViewById(R.id.img);
            title=(TextView)itemView.findViewById(R.id.title);
            this.myRecyclerViewItemClickL = myRecyclerViewItemClickL;
            itemView.setOnClickListener(this);
            // The icon has its own listener, so a tap on it reports through the delete listener,
            // passing the icon view and the adapter position.
            img.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(deleteViewItemClickL!=null){
                        deleteViewItemClickL.onItemClick(img,getAdapterPosition());
                    }
                }
            });
        }
        @Override
        public void onClick(View v) {
            // Row taps report the position from getPosition.
            if(myRecyclerViewItemClickL!=null){
                myRecyclerViewItemClickL.onItemClick(v,getPosition());
            }
        }
    }
}
