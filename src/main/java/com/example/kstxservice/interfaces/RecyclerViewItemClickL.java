/*
 * Item-click callback passing the View, the position and the item as an untyped Object.
 */
package com.example.kstxservice.interfaces;

import android.view.View;

public interface RecyclerViewItemClickL {
    void onItemClick(View v, int position, Object data);
}
