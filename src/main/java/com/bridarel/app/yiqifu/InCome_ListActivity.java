/*
 * Shows the signed-in user's income log as a list with pull-to-refresh. findViewById finds the
 * views, prepares the Gson list type and starts the first fetch through init. Pulling the list or
 * tapping the empty placeholder drops the current rows and adapter and calls init again. init
 * posts to the income-log endpoint with the token and user id saved in shared preferences.
 * MyStringCallback parses the reply: on code "1" it builds a new adapter over the parsed rows, on
 * any other code it shows the server's msg and the placeholder, and in onAfter it ends the refresh
 * spinner.
 */
package com.bridarel.app.yiqifu;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.bridarel.app.yiqifu.adapter.InComeModelListAdapter;
import com.bridarel.app.yiqifu.info.Constants;
import com.bridarel.app.yiqifu.model.InComeModel;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.squareup.okhttp.Request;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class InCome_ListActivity extends BaseActivity {


    ImageButton title_left_btn;
    TextView title_textview;
    private ListView lv;
    private InComeModelListAdapter incomeAdapter;
    private Type type_banner;
    /**
     * Element type handed to Gson in onResponse; it must be set before init runs.
     */
    private Type type;
    /**
     * Rows last parsed. onResponse replaces this with a new list from Gson, so clearing it before
     * a reload only empties the list the old adapter holds.
     */
    private List<InComeModel> incomeList;
    public SmartRefreshLayout layout;

    /**
     * Placeholder shown in place of the list when there is nothing to show; tapping it reloads.
     */
    RelativeLayout rl_defaut_empty;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public void setContentView() {
        setContentView(R.layout.activity_in_come__list);
    }

    @Override
    public void findViewById() {
        title_left_btn = findViewById(R.id.title_left_btn);
        title_textview = findViewById(R.id.title_textview);
        title_textview.setText("收益记录");

        type = new TypeToken<List<InComeModel>>() {
        }.getType();
        // gson is declared outside this class and assigned here so onResponse can parse with it.
        gson = new Gson();
        incomeList = new ArrayList<>();
        // layout must be found before init, because MyStringCallback.onAfter calls finishRefresh
        // on it.
        layout = findViewById(R.id.ref);
        lv = findViewById(R.id.news_list);
        rl_defaut_empty = findViewById(R.id.rl_defaut_empty);
        rl_defaut_empty.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same reset as pull-to-refresh: drop the current rows and adapter, then fetch
                // again; the reply builds a fresh adapter.
                incomeList.clear();
                incomeAdapter = null;
                init();
            }
        });
        // First fetch, issued only after every view the callback touches has been found.
        init();

    }

    @Override
    public void setListener() {
        title_left_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // Pulling the list resets the rows and adapter and refetches; onAfter ends the spinner
        // when the request finishes.
        layout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                incomeList.clear();
                incomeAdapter = null;
                init();
            }
        });
    }

    private void init() {
        String post_rul = null;
        try {
            // Both values default to "0" when nothing is saved under the key.
            post_rul = "/api/user/incomelog?token=" + mSharedPreferences.getString("token", "0") + "&userid=" + mSharedPreferences.getString("user_id", "0");
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The URL is the new_url string resource plus the path and query, and the same
        // path-and-query string is sent as the JSON body.
        OkHttpUtils.postString().mediaType(Constants.jsonReq).url(getResources().getString(R.string.new_url) + post_rul)
                .content(post_rul)
                .build()
                .execute(new MyStringCallback());

    }

    /**
     * Starts cls with optional extras, passing 0 for both the enter and exit animations so the
     * switch has no transition.
     */
    @Override
    public void Jump_intent(Class<?> cls, Bundle bundle) {
        Intent intent = new Intent(mContext, cls);
        if (bundle != null)
            intent.putExtras(bundle);
        startActivity(intent);
        overridePendingTransition(0, 0);
    }

    /**
     * Like Jump_intent, but the result comes back under code and the default transition is kept.
     */
    public void Jump_intent_result(Class<?> cls, Bundle bundle, int code) {
        Intent intent = new Intent(mContext, cls);
        if (bundle != null)
            intent.putExtras(bundle);
        startActivityForResult(intent, code);
    }

    @Override
    public String getJSONObject() throws JSONException {
        return null;
    }

    public class MyStringCallback extends StringCallback {
        @Override
        public void onBefore(Request request) {
            super.onBefore(request);
        }

        @Override
        public void onAfter() {
            super.onAfter();
            // Ends the spinner for both triggers, a pull and a placeholder tap alike.
            layout.finishRefresh();
        }

        @Override
        public void onError(Request request, Exception e) {
            // Only logs, so the list and the placeholder keep their current visibility.
            System.out.println("request" + request + "|Exception" + e);
        }

        @Override
        public void onResponse(String response) {
            System.out.println("income_response=" + response);
            try {
                try {
                    JSONObject json = new JSONObject(response);
                    // getString turns a numeric code into text, so both 1 and "1" pass this test.
                    if ("1".equals(json.getString("code"))) {
                        if (json.getString("data") != "null") {
                            lv.setVisibility(View.VISIBLE);
                            rl_defaut_empty.setVisibility(View.GONE);
                            // A new list and adapter replace the old ones instead of appending, so
                            // each reload shows only the latest rows.
                            incomeList = gson.fromJson(json.getString("data"), type);
                            incomeAdapter = new InComeModelListAdapter(mContext, incomeList);
                            lv.setAdapter(incomeAdapter);
                        } else {
                            lv.setVisibility(View.GONE);
                            rl_defaut_empty.setVisibility(View.VISIBLE);
                        }

                    } else {
                        // Any other code shows the server's msg and switches to the placeholder,
                        // which the user can tap to retry.
                        Toast.makeText(InCome_ListActivity.this, json.getString("msg"), Toast.LENGTH_SHORT).show();
                        lv.setVisibility(View.GONE);
                        rl_defaut_empty.setVisibility(View.VISIBLE);
                    }
                } catch (Exception e) {
                    // A reply that is not JSON, or that lacks code or data, is only logged and the
                    // views stay as they were.
                    e.printStackTrace();
                }
            } finally {

            }
        }

        @Override
        public void inProgress(float progress) {
        }

    }


}
