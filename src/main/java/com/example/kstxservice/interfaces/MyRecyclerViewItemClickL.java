/*
 * Item-click callback giving the clicked View and its int position.
 */
package com.example.kstxservice.interfaces;

import android.view.View;

public interface MyRecyclerViewItemClickL {
    void onItemClick(View v, int position);
}
