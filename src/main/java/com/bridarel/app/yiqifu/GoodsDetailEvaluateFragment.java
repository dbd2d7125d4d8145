/*
 * Loads the reviews of one goods item and lists them inside the host's goods detail screen. The
 * goods id and kind arrive as arguments built by GoodsDetailDetailFragment.args and are read back
 * in onCreate. Once the view exists, onViewCreated finds the list and the empty layout and calls
 * initData, which posts a single request for the first page of reviews. The response fills the
 * list through GoodsDetailEvaluateLVAdapter, and photo taps come back from that adapter to
 * photoPreview. lazyLoad shares showTab with the 详情 page, so the host's tab bar is fully shown on
 * either page.
 */
package com.bridarel.app.yiqifu;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.RelativeLayout;

import cn.bingoogolapple.photopicker.activity.BGAPhotoPreviewActivity;
import cn.bingoogolapple.photopicker.widget.BGANinePhotoLayout;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.bridarel.app.yiqifu.adapter.GoodsDetailEvaluateLVAdapter;
import com.bridarel.app.yiqifu.info.Constants;
import com.bridarel.app.yiqifu.model.GoodsDetailEvaluateBean;
import com.squareup.okhttp.Request;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.io.File;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The 评价 page of a goods detail screen: the reviews of the goods. kind is the goods kind of the
 * host screen ("goods", "sec" or "pintuan").
 */
@SuppressLint("ValidFragment")
public class GoodsDetailEvaluateFragment extends BaseFragment {

    private String goods_id;
    private String kind;
    private ListView lv;
    private RelativeLayout rl_defaut_empty;
    private GoodsDetailEvaluateLVAdapter adapter;

    /**
     * The system calls this empty constructor when it creates the page again; goods_id and kind
     * then come from the saved arguments, not from fields.
     */
    public GoodsDetailEvaluateFragment() {
    }

    @SuppressLint("ValidFragment")
    public GoodsDetailEvaluateFragment(String goods_id, String kind) {
        // The values go into the arguments Bundle rather than straight into fields, so a page the
        // system creates again still finds them in onCreate.
        setArguments(GoodsDetailDetailFragment.args(goods_id, kind));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // onCreate runs before onViewCreated, so both values are set by the time initData builds
        // the request from them.
        goods_id = getArguments().getString("goods_id");
        kind = getArguments().getString("kind");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_goods_detail_evaluate, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        lv = (ListView) view.findViewById(R.id.lv);
        rl_defaut_empty = (RelativeLayout) view.findViewById(R.id.rl_defaut_empty);
        // Reviews load once each time the view is created; lazyLoad only shows the tab bar and
        // does not reload them.
        initData();
    }

    @Override
    protected void lazyLoad() {
        GoodsDetailDetailFragment.showTab(getActivity());
    }

    private void initData() {
        String req = null;
        try {
            // With goods_id "12" and kind "sec" this gives
            // "/api/goods/comment?goods_id=12&type=sec&page=1"; only page 1 is ever asked for.
            req = "/api/goods/comment?goods_id=" + goods_id + "&type=" + kind + "&page=1";
            System.out.println("send_request_para" + req);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The same path string is both appended to the server base to form the URL and sent as the
        // body, with the JSON media type.
        OkHttpUtils.postString().mediaType(Constants.jsonReq).url(getResources().getString(R.string.new_url) + req).content(req).build().execute(new StringCallback() {
            @Override
            public void onError(Request request, Exception e) {
                System.out.println("request" + request + "|Exception" + e);
            }

            @Override
            public void onResponse(String response) {
                System.out.println("comment_response=" + response);
                // The reply can arrive after the page is detached, when getActivity() returns
                // null; the callback then stops before it touches any views or shows a toast.
                if (lv == null || getActivity() == null) {
                    return;
                }
                try {
                    JSONObject json = new JSONObject(response);
                    // A code of "1" means success; any other code shows the server's msg. A
                    // missing key makes getString throw, and the catch below only logs it.
                    if ("1".equals(json.getString("code"))) {
                        List<GoodsDetailEvaluateBean.DataBean> been = new Gson().fromJson(json.getJSONArray("data").toString(),
                                new TypeToken<List<GoodsDetailEvaluateBean.DataBean>>() {
                                }.getType());
                        if (been.size() > 0) {
                            lv.setVisibility(View.VISIBLE);
                            rl_defaut_empty.setVisibility(View.GONE);
                        } else {
                            lv.setVisibility(View.GONE);
                            rl_defaut_empty.setVisibility(View.VISIBLE);
                        }
                        // A new adapter is set even when the list is empty, so rows from an
                        // earlier load are replaced.
                        adapter = new GoodsDetailEvaluateLVAdapter(mContext, been);
                        adapter.setPickInterface(new GoodsDetailEvaluateLVAdapter.PickInterface() {
                            @Override
                            public void onPhotoClick(BGANinePhotoLayout ninePhotoLayout, View view, int position, String url, List<String> models) {
                                photoPreview(ninePhotoLayout);
                            }
                        });
                        lv.setAdapter(adapter);
                    } else {
                        showToast(json.getString("msg"));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void inProgress(float progress) {

            }
        });
    }

    /**
     * Opens the tapped review photo full screen, with the review's other photos beside it.
     */
    private void photoPreview(BGANinePhotoLayout ninePhotoLayout) {
        File downloadDir = null;
        BGAPhotoPreviewActivity.IntentBuilder photoPreviewIntentBuilder = new BGAPhotoPreviewActivity.IntentBuilder(getActivity())
                .saveImgDir(downloadDir); // null: the preview offers no saving, so no storage permission is needed
        // With one photo only the tapped item is shown; with more, the whole set opens at the
        // tapped index. With zero photos neither branch runs and the preview starts with no photos
        // set.
        if (ninePhotoLayout.getItemCount() == 1) {
            photoPreviewIntentBuilder.previewPhoto(ninePhotoLayout.getCurrentClickItem());
        } else if (ninePhotoLayout.getItemCount() > 1) {
            photoPreviewIntentBuilder.previewPhotos(ninePhotoLayout.getData())
                    .currentPosition(ninePhotoLayout.getCurrentClickItemPosition());
        }
        startActivity(photoPreviewIntentBuilder.build());
    }

    @Override
    public String getJSONObject() throws JSONException {
        return null;
    }
}
