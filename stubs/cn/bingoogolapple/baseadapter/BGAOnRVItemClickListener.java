// Stand-in for BGABaseAdapter's BGAOnRVItemClickListener (cn.bingoogolapple:bga-baseadapter).
package cn.bingoogolapple.baseadapter;

import android.view.View;
import android.view.ViewGroup;

public interface BGAOnRVItemClickListener {
    void onRVItemClick(ViewGroup parent, View itemView, int position);
}
