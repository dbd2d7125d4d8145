/*
 * Shows a list of MessageModel items, taken either from a JSON string handed in beforehand or, for
 * type "3", from the server. getInstance or updateData set mData and mType. onCreateView then
 * either calls init, whose callback fills the list from the response's data field, or calls
 * localdata on mData. Both paths switch between the ListView and an empty-state layout, and
 * tapping a row opens MessageDetailActivity with that MessageModel. Type "3" lists are fetched
 * again on each onResume and whenever the empty layout is tapped.
 */
package com.bridarel.app.yiqifu;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.bridarel.app.yiqifu.adapter.MessageModelListAdapter;
import com.bridarel.app.yiqifu.info.Constants;
import com.bridarel.app.yiqifu.model.MessageModel;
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

@SuppressLint("ValidFragment")
public class MessageFragment extends BaseFragment{

    public SmartRefreshLayout layout ;
    private String mData;
    private String mType;
    private MessageModelListAdapter messageAdapter ;
    RelativeLayout rl_defaut_empty;
    private ListView lv ;
    private List<MessageModel> messageList ;
    private List<String> dot3;
    private Type type,type_banner ;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
    @Override

    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fr_message_card,null);
        // Gson type for decoding a JSON array into List<MessageModel>; both localdata and the
        // network callback use it.
        type = new TypeToken<List<MessageModel>>(){}.getType();
        gson = new Gson();
        messageList = new ArrayList<>();
        layout = view.findViewById(R.id.ref);
        lv = view.findViewById(R.id.news_list);
        rl_defaut_empty = view.findViewById(R.id.rl_defaut_empty);
        // Tapping the empty state retries the download, but only for type "3"; a list built from
        // mData has nothing to reload.
        rl_defaut_empty.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if ("3".equals(mType)){
                    if (messageList != null){
                        messageList.clear();
                    }
                    if (messageAdapter != null){
                        messageAdapter = null ;
                    }
                    init();
                }
            }
        });

        // If no type was set beforehand, nothing is loaded and both views keep their layout
        // defaults.
        if (!TextUtils.isEmpty(mType)) {
            if ("3".equals(mType)) {
                if (messageList != null) {
                    messageList.clear();
                }
                if (messageAdapter != null) {
                    messageAdapter = null;
                }
                init();
            }else {
                localdata(mData);
            }
        }

        // Pull-to-refresh ends the refresh animation straight away without reloading any data.
        layout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                layout.finishRefresh();
            }
        });
        lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // position indexes messageList, the list the current adapter was built from, so
                // the tapped row matches the model passed on. bundle is an inherited field and is
                // reused across taps.
                bundle.putSerializable("messageModel" , messageList.get(position));
                Jump_intent(MessageDetailActivity.class , bundle);
            }
        });
        return view;
    }

    /**
     * Only stores the values; they take effect the next time onCreateView reads them, or onResume
     * for type "3".
     */
    public void updateData(String data ,String type){
        mData = data ;
        mType = type ;
        System.out.print("message_mTitle="+mData);
        System.out.print("message_mType="+mType);
    }

    public static MessageFragment getInstance(String data ,String type){
        MessageFragment sf = new MessageFragment();
        sf.mData = data;
        sf.mType = type;
        return sf;
    }
    @Override
    protected void lazyLoad() {
    }
    public void localdata(String data){
        System.out.println("response_local="+data);
        try{
            if (messageAdapter != null){
                messageAdapter = null ;
            }
            if (messageList != null){
                messageList.clear();
            }
            // Only the exact text "[]" counts as empty: "[]" shows rl_defaut_empty, while
            // "[{...}]" is decoded and listed. A parse error is printed and ends the method.
            if (!"[]".equals(data)){
                lv.setVisibility(View.VISIBLE);
                rl_defaut_empty.setVisibility(View.GONE);
                messageList = gson.fromJson(data,type);
                messageAdapter = new MessageModelListAdapter(mContext, messageList);
                lv.setAdapter(messageAdapter);
            }else {
                lv.setVisibility(View.GONE);
                rl_defaut_empty.setVisibility(View.VISIBLE);
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }
    @Override
    public String getJSONObject() throws JSONException {
        return null;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Together with onCreateView, this requests a type "3" list twice on first display and
        // again on each return to the fragment.
        if ("3".equals(mType)){
            if (messageList != null){
                messageList.clear();
            }
            if (messageAdapter != null){
                messageAdapter = null ;
            }
            init();
        }
    }

    /**
     * Intent传送数据
     *
     * @param cn
     * @param bundle
     */
    public void Jump_intent(Class<?> cn, Bundle bundle) {
        Intent intent = new Intent(mContext, cn);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        startActivity(intent);
        // Passing 0, 0 turns off the activity transition animation.
        getActivity().overridePendingTransition(0, 0);
    }

    /**
     * Uses the fragment's own startActivityForResult, so the result is delivered to this
     * fragment's onActivityResult.
     */
    public void Jump_intent_result(Class<?> cn, Bundle bundle, int code) {
        Intent intent = new Intent(mContext, cn);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        startActivityForResult(intent,code);
    }


    private void init(){
        String url = null ;
        try {
            // Token and user id default to "0" when not stored; the path goes both in the URL and
            // as the body.
            url ="/api/message/pushMessage?token="+mSharedPreferences.getString("token" , "0")
                     +"&userid=" + mSharedPreferences.getString("user_id" , "0");
            System.out.println("StartActivity_request_para" + url);
        } catch (Exception e) {
            e.printStackTrace();
        }

        OkHttpUtils.postString()
                .mediaType(Constants.jsonReq)
                .url(getActivity().getResources().getString(R.string.new_url) + url)
                .content(url)
                .build()
                .execute(new MyStringCallback());
    }


    public class MyStringCallback extends StringCallback {
        @Override
        public void onBefore(Request request) {
            super.onBefore(request);
        }

        @Override
        public void onAfter() {
            super.onAfter();
        }

        @Override
        public void inProgress(float progress) {
        }

        @Override
        public void onError(Request request, Exception e) {
            System.out.println("request" + request + "|Exception" + e);
        }

        @Override
        public void onResponse(final String response) {
            System.out.println("message_fragment_response=" + response);
            try {
                JSONObject mJsonObject =new JSONObject(response);
                if ("1".equals(mJsonObject.getString("code"))){
                    // org.json returns the text "null" for a JSON null, so a null data field shows
                    // the empty state. A code other than "1" changes nothing on screen.
                    if (!("null").equals(mJsonObject.getString("data"))){
                        lv.setVisibility(View.VISIBLE);
                        rl_defaut_empty.setVisibility(View.GONE);
                        messageList = gson.fromJson(mJsonObject.getString("data"),type);
                        messageAdapter = new MessageModelListAdapter(mContext, messageList);
                        lv.setAdapter(messageAdapter);
                    }else {
                        lv.setVisibility(View.GONE);
                        rl_defaut_empty.setVisibility(View.VISIBLE);
                    }
                }
            }catch (Exception e){
                e.printStackTrace();
            }
        }
    }
}
