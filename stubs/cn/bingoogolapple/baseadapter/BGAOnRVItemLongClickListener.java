// Stand-in for BGABaseAdapter's BGAOnRVItemLongClickListener (cn.bingoogolapple:bga-baseadapter).
package cn.bingoogolapple.baseadapter;

import android.view.View;
import android.view.ViewGroup;

public interface BGAOnRVItemLongClickListener {
    boolean onRVItemLongClick(ViewGroup parent, View itemView, int position);
}
