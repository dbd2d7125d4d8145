package com.bridarel.app.yiqifu;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.widget.Toast;

import com.bridarel.app.yiqifu.utils.CustomProgressDialog;
import com.google.gson.Gson;

import org.json.JSONException;

/**
 * Base of the app's screens: sets up the shared fields, then builds the screen through
 * setContentView(), findViewById() and setListener(), in that order.
 */
public abstract class BaseActivity extends AppCompatActivity {

    protected Context mContext;
    /** The app's preferences file "data". */
    protected SharedPreferences mSharedPreferences;
    protected SharedPreferences.Editor shared_editor;
    /** Extras for the next screen; starts empty. */
    protected Bundle bundle;
    protected CustomProgressDialog progress_Dialog;
    protected Gson gson;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;
        mSharedPreferences = getSharedPreferences("data", MODE_PRIVATE);
        shared_editor = mSharedPreferences.edit();
        bundle = new Bundle();
        gson = new Gson();
        progress_Dialog = new CustomProgressDialog(this);
        setContentView();
        findViewById();
        setListener();
    }

    public void showToast(String msg) {
        Toast.makeText(mContext, msg, Toast.LENGTH_SHORT).show();
    }

    /** Starts cls with the given extras and waits for its result under requestCode. */
    public void Jump_intent_result(Class<?> cls, Bundle bundle, int requestCode) {
        Intent intent = new Intent(mContext, cls);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        startActivityForResult(intent, requestCode);
    }

    /** Sets the layout of the screen. */
    public abstract void setContentView();

    /** Finds the views and loads the first data. */
    public abstract void findViewById();

    /** Attaches the listeners to the views. */
    public abstract void setListener();

    /** Starts cls with the given extras. */
    public abstract void Jump_intent(Class<?> cls, Bundle bundle);

    public abstract String getJSONObject() throws JSONException;
}
