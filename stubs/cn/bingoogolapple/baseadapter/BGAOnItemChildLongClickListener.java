// Stand-in for BGABaseAdapter's BGAOnItemChildLongClickListener (cn.bingoogolapple:bga-baseadapter).
package cn.bingoogolapple.baseadapter;

import android.view.View;
import android.view.ViewGroup;

public interface BGAOnItemChildLongClickListener {
    boolean onItemChildLongClick(ViewGroup parent, View childView, int position);
}
