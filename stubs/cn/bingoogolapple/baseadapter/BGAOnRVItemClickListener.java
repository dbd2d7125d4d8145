package cn.bingoogolapple.baseadapter;

import android.view.View;
import android.view.ViewGroup;

/**
 * Stand-in for the BGABaseAdapter library (not served here): only the members this app calls.
 * Listener for a click on a RecyclerView item.
 */
public interface BGAOnRVItemClickListener {

    void onRVItemClick(ViewGroup parent, View itemView, int position);
}
