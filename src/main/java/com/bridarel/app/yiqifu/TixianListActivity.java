/*
 * Shows the signed-in user's withdrawal records in a pull-to-refresh list, or an empty-state view
 * when the server reports failure. findViewById binds the views, prepares the Gson list type and
 * an empty list, and then calls init for the first load. init posts to the withdrawal-log path,
 * with the stored token and user id in the query string, and MyStringCallback handles the reply.
 * On code "1" it swaps in the parsed list with a new adapter. On any other code it hides the
 * refresh layout and shows the empty view. A pull-to-refresh clears the list and calls init again,
 * and onAfter ends the refresh animation.
 */
package com.bridarel.app.yiqifu;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.bridarel.app.yiqifu.adapter.TiXianModelListAdapter;
import com.bridarel.app.yiqifu.info.Constants;
import com.bridarel.app.yiqifu.model.TiXianModel;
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

//用户提现列表
public class TixianListActivity extends BaseActivity {

	private ListView lv;
	/**
	 * Holds the rows shown. Each successful response replaces it with the list Gson returns, and
	 * the adapter is built over that new list.
	 */
	private List<TiXianModel> tixianList;
	private Type type_banner;
	/**
	 * Generic element type for Gson. It is built once in findViewById because List<TiXianModel>
	 * has no class literal.
	 */
	private Type type;

    ImageButton title_left_btn;
    TextView title_textview;
    public SmartRefreshLayout layout;
    
    /**
     * Empty-state view, made visible only when the response code is not "1".
     */
    private RelativeLayout rl_default_empty;
    private TiXianModelListAdapter tixianAdapter;


    @Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

	}
	
	@Override
	public void setContentView() {
		setContentView(R.layout.activity_tixian_list);
	}


	@Override
	public void findViewById() {
		 title_left_btn=findViewById(R.id.title_left_btn);
	        title_textview=findViewById(R.id.title_textview);
	        rl_default_empty =findViewById(R.id.rl_defaut_empty);
	        title_textview.setText("提现记录");
		// The anonymous TypeToken subclass keeps the generic argument at runtime, so Gson creates
		// TiXianModel elements rather than maps.
		type = new TypeToken<List<TiXianModel>>() {}.getType();
		gson = new Gson();
		tixianList = new ArrayList<TiXianModel>();

		lv = findViewById(R.id.news_list);
        // layout must be bound before init runs, since the callback's onAfter calls finishRefresh
        // on it.
        layout = findViewById(R.id.ref);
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
		layout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
				// Clearing the list and dropping the adapter leaves the ListView on its old
				// adapter until the new response sets a fresh one.
				tixianList.clear();
				tixianAdapter = null;
				init();
            }
        });
		
		lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {

			}
		});
	}

	/**
	 * Builds the relative path from stored credentials, falling back to "0" when none are saved.
	 * For token "abc" and user_id "7" the path is /api/user/withdrawlog?token=abc&userid=7.
	 */
	private void init() {
		String result_url = null;
		try {
			result_url = "/api/user/withdrawlog"+ "?token="
					+ mSharedPreferences.getString("token", "0")+"&userid="+mSharedPreferences.getString("user_id", "0");
			System.out.println("StartActivity_request_para" + result_url);

		} catch (Exception e) {

			e.printStackTrace();
		}
		// The full URL is the new_url string resource plus that path, and the same path is also
		// sent as the body with the Constants.jsonReq media type. The call is asynchronous and
		// reports back through MyStringCallback.
		OkHttpUtils.postString()
				.mediaType(Constants.jsonReq)
				.url(getResources().getString(R.string.new_url)+result_url)
				.content(result_url)
				.build()
				.execute(new MyStringCallback());

	}

	// ---------------------- 发起跳转 ----------------------
	@Override
	public void Jump_intent(Class<?> cls, Bundle bundle)
	{
		// 实例化Intent
		Intent intent = new Intent(mContext, cls);

		// 如果Bundle不为空，将bundle带给下一页面
		if (bundle != null)
		{
			intent.putExtras(bundle);
		}
		// 发起跳转
		startActivity(intent);
		// 设置过渡动画（无）
		overridePendingTransition(0, 0);

	}
	
	/**
	 * Works like Jump_intent but starts the target for a result, so its reply comes back to
	 * onActivityResult tagged with requestCode. No transition override is applied here.
	 */
	public void Jump_intent_result(Class<?> cls, Bundle bundle, int requestCode)
	{
		// 实例化Intent
		Intent intent = new Intent(mContext, cls);

		// 如果Bundle不为空，将bundle带给下一页面
		if (bundle != null)
		{
			intent.putExtras(bundle);
		}
		// 发起跳转
		startActivityForResult(intent, requestCode);

	}

	@Override
	public String getJSONObject() throws JSONException {
		return null;
	}

	
	public class MyStringCallback extends StringCallback
	{
		@Override
		public void onBefore(Request request)
		{
			super.onBefore(request);
		}

		@Override
		public void onAfter()
		{
			super.onAfter();
            // Runs once the request is finished, so the pull-to-refresh spinner stops on both
            // success and error.
            layout.finishRefresh();

		}

		@Override
		public void onError(Request request, Exception e)
		{
			// Errors are only logged, and the list and empty view keep their current state.
			System.out.println("request" + request + "|Exception" + e);
		}

		@Override
		public void onResponse(String response) {
			System.out.println("response=" + response);
			try {
				JSONObject json = new JSONObject(response);
				// The code is compared as text, and only "1" counts as success.
				if ("1".equals(json.getString("code"))) {
					// An empty "data" array still takes this branch, so the list shows with no
					// rows rather than the empty view.
					tixianList = gson.fromJson(json.getString("data"),  type);
					
						layout.setVisibility(View.VISIBLE);
                        rl_default_empty.setVisibility(View.GONE);
                        tixianAdapter = new TiXianModelListAdapter(mContext, tixianList);
						lv.setAdapter(tixianAdapter);
					
				}else {
					// Every non-"1" code hides the whole refresh layout, which also removes
					// pull-to-refresh until the screen is reopened.
					layout.setVisibility(View.GONE);
                    rl_default_empty.setVisibility(View.VISIBLE);
				}
			} catch (Exception e) {
				// Malformed JSON or a missing "code" or "data" key ends up here, leaving the views
				// unchanged.
				e.printStackTrace();

			}
		}

		@Override
		public void inProgress(float progress)
		{
		}
	}

}
