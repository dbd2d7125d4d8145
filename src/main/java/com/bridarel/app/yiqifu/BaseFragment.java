package com.bridarel.app.yiqifu;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.widget.Toast;

import com.bridarel.app.yiqifu.utils.ApplicationClass;
import com.bridarel.app.yiqifu.utils.CustomProgressDialog;
import com.google.gson.Gson;

import org.json.JSONException;

/**
 * Base of the app's fragments. mContext is the host activity from onAttach on; lazyLoad() runs
 * each time the page becomes visible to the user once its view exists.
 */
public abstract class BaseFragment extends Fragment {

    protected Context mContext;
    /** The app's preferences file "data". */
    protected SharedPreferences mSharedPreferences;
    protected SharedPreferences.Editor shared_editor;
    /** Extras for the next screen; starts empty. */
    protected Bundle bundle = new Bundle();
    protected Gson gson = new Gson();
    protected CustomProgressDialog progress_Dialog;
    /** The theme colour kept in the prefs ("#RRGGBB"). */
    protected String color;

    public BaseFragment() {
        // Some hosts load a page (setStatus) before it is attached, so the prefs are taken from
        // the application already here.
        if (ApplicationClass.getInstance() != null) {
            initPreferences(ApplicationClass.getInstance());
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mContext = context;
        initPreferences(context);
        progress_Dialog = new CustomProgressDialog(context);
    }

    private void initPreferences(Context context) {
        mSharedPreferences = context.getSharedPreferences("data", Context.MODE_PRIVATE);
        shared_editor = mSharedPreferences.edit();
        color = mSharedPreferences.getString("color", "#FFFFFF");
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser && getView() != null) {
            lazyLoad();
        }
    }

    public void showToast(String msg) {
        Toast.makeText(mContext, msg, Toast.LENGTH_SHORT).show();
    }

    /** Runs when the page becomes visible again. */
    protected abstract void lazyLoad();

    public abstract String getJSONObject() throws JSONException;
}
