/*
 * Looks up the title, "more" link and goods container of a NewHomeCategoryAdapter.ViewHolder by id
 * in an inflated row and stores them in its fields; unbind sets those fields back to null.
 */
package com.bridarel.app.yiqifu.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.bridarel.app.yiqifu.R;

public class NewHomeCategoryAdapter$ViewHolder_ViewBinding implements Unbinder {
    private NewHomeCategoryAdapter.ViewHolder target;

    @UiThread
    public NewHomeCategoryAdapter$ViewHolder_ViewBinding(NewHomeCategoryAdapter.ViewHolder target, View source) {
        this.target = target;

        // findRequiredViewAsType throws if the id is missing from source or the view has another
        // class, naming the field in its message.
        target.tv = Utils.findRequiredViewAsType(source, R.id.tv, "field 'tv'", TextView.class);
        target.tvMore = Utils.findRequiredViewAsType(source, R.id.tv_more, "field 'tvMore'", TextView.class);
        target.llGoods = Utils.findRequiredViewAsType(source, R.id.ll_goods, "field 'llGoods'", LinearLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        NewHomeCategoryAdapter.ViewHolder target = this.target;
        // A second unbind fails here because the first already nulled target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tv = null;
        target.tvMore = null;
        target.llGoods = null;
    }
}
