package cn.bingoogolapple.baseadapter;

import android.view.View;
import android.view.ViewGroup;

/**
 * Stand-in for the BGABaseAdapter library (not served here): only the members this app calls.
 * Listener for a long click on a RecyclerView item; returns whether it consumed the click.
 */
public interface BGAOnRVItemLongClickListener {

    boolean onRVItemLongClick(ViewGroup parent, View itemView, int position);
}
