/*
 * Shows one category's shared posts as a paged list and lets the user share or save each post's
 * text, images or video. The first request fills the list and replaces its contents,
 * pull-to-refresh repeats it, and load-more appends the next page. Both parse the JSON reply into
 * ShareModel objects in shareList, the list handed to ShareModelListAdapter. The adapter calls
 * back into onShareClick and onPhotoClick. The first opens a bottom dialog whose buttons send the
 * post to chat, post it to moments or download its media; the second goes through a storage
 * permission check to a photo preview. onCreateView must run before any of these callbacks, since
 * it builds the adapter, the list view, the Gson type and the permission helper they all use.
 */
package com.bridarel.app.yiqifu;

import android.annotation.SuppressLint;
import android.content.ActivityNotFoundException;
import android.content.ClipboardManager;
import android.content.ComponentName;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.bingoogolapple.baseadapter.BGAOnRVItemClickListener;
import cn.bingoogolapple.baseadapter.BGAOnRVItemLongClickListener;
import cn.bingoogolapple.photopicker.activity.BGAPhotoPreviewActivity;
import cn.bingoogolapple.photopicker.widget.BGANinePhotoLayout;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.bridarel.app.yiqifu.adapter.ShareModelListAdapter;
import com.bridarel.app.yiqifu.info.Constants;
import com.bridarel.app.yiqifu.model.ShareModel;
import com.bridarel.app.yiqifu.utils.DataTools;
import com.bridarel.app.yiqifu.utils.ImgFileUtils;
import com.bridarel.app.yiqifu.utils.PermissionHelper;
import com.bridarel.app.yiqifu.utils.PosterXQImgCache;
import com.bridarel.app.yiqifu.utils.ShareUtils;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.FileCallback;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.GetRequest;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.squareup.okhttp.Request;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.io.File;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import me.shaohui.bottomdialog.BottomDialog;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import pub.devrel.easypermissions.AfterPermissionGranted;
import pub.devrel.easypermissions.EasyPermissions;

/**
 * Acts as the adapter's listener for both share and photo taps and as the EasyPermissions callback
 * target. The fields page, shareList and mCurrentClickNpl carry state between requests, responses
 * and taps.
 */
@SuppressLint("ValidFragment")
public class ShareTabFragment extends BaseFragment implements EasyPermissions.PermissionCallbacks, BGAOnRVItemClickListener, BGAOnRVItemLongClickListener,ShareModelListAdapter.ShareInterface,ShareModelListAdapter.PickInterface {
    /**
     * This request code ties the permission request in photoPreviewWrapper to the AfterPermissionGranted
     * annotation. The two must match for the preview to reopen after a grant.
     */
    private static final int PRC_PHOTO_PREVIEW = 1;
    /**
     * Checked in two ways: by EasyPermissions for the photo preview, and by PermissionHelper for
     * the dialog's moments and download buttons.
     */
    private static final String WRITE_PERMISSION = "android.permission.WRITE_EXTERNAL_STORAGE";

    /**
     * Empty-state view. Only MyStringCallback changes it: it hides it when the first page has data
     * and shows it otherwise. Load-more replies only hide it.
     */
    RelativeLayout rl_defaut_empty;

    /**
     * Read from the arguments in onCreate and placed in every request URL. It must be set before
     * init runs. The value "0" also makes a response load its url into the header image.
     */
    private String mCategoryId;
    public SmartRefreshLayout layout;
    private ListView lv;
    /**
     * Gson list type, built in onCreateView and used only by localdata.
     */
    private Type type;
    private Type type_banner;
    /**
     * The list instance passed to the adapter. The first-page callback clears and refills it, the
     * load-more callback appends to it, and localdata swaps it for a newly parsed list.
     */
    private List<ShareModel> shareList;
    private ShareModelListAdapter shareAdapter;
    /**
     * Page for the next load-more request. Starts at 1; refresh resets it to 1 and each load-more
     * increments it before sending. So after two load-mores it is 3, and a refresh brings it back
     * to 1. init never sends it.
     */
    private int page = 1;
    private int tag = 0;

    /**
     * Set in onPhotoClick and read by photoPreviewWrapper. It is kept after use so that the rerun
     * triggered by a permission grant previews the same layout.
     */
    private BGANinePhotoLayout mCurrentClickNpl;

    /**
     * Request code the dialog buttons pass to PermissionHelper, kept apart from PRC_PHOTO_PREVIEW.
     * onPermissionsDenied only reacts to the preview code.
     */
    private static final int WRITE_RESULT_CODE = 12;

    /**
     * Built in onCreateView from the host activity, so the dialog buttons rely on onCreateView
     * having run.
     */
    private PermissionHelper mPermissionHelper;

    /**
     * Shared by every ShareAction in this class. It shows a toast on result, error (with the
     * throwable's message) and cancel, and does nothing on start.
     */
    private UMShareListener umShareListener= new UMShareListener() {
        @Override
        public void onResult(SHARE_MEDIA share_media) {
            Toast.makeText(getActivity(), "成功了", Toast.LENGTH_LONG).show();
        }

        @Override
        public void onError(SHARE_MEDIA share_media, Throwable throwable) {
            Toast.makeText(getActivity(), "失败" + throwable.getMessage(), Toast.LENGTH_LONG).show();
        }

        @Override
        public void onCancel(SHARE_MEDIA share_media) {
            Toast.makeText(getActivity(), "取消了", Toast.LENGTH_LONG).show();
        }

        @Override
        public void onStart(SHARE_MEDIA share_media) {

        }
    };

    /**
     * The category id goes in the arguments, so a fragment the system recreates keeps it. It is sent as
     * category_id in every request, and "0" marks the tab that also sets the header image.
     */
    public static ShareTabFragment getInstance(String categoryId) {
        ShareTabFragment sf = new ShareTabFragment();
        Bundle args = new Bundle();
        // The key is "title" even though the value is a category id. onCreate reads the same key,
        // so the two must change together.
        args.putString("title", categoryId);
        sf.setArguments(args);
        return sf;
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Assumes the arguments were set through getInstance. A fragment created without them
        // makes getArguments return null, and this line then throws.
        mCategoryId = getArguments().getString("title");
    }

    /**
     * Parses a JSON array string into a list of ShareModel with Gson and the list type, then hands
     * that new list to the adapter. The old list is emptied first. Parse errors are caught and
     * printed, which leaves shareList as the emptied previous list. It needs onCreateView to have
     * set type, gson and shareAdapter.
     */
    public void localdata(String str) {
        System.out.println("response_local=" + str);
        try {
            if (shareList != null) {
                shareList.clear();
            }
            shareList = gson.fromJson(str, type);
            shareAdapter.setData(shareList);

        } catch (Exception e) {
            e.printStackTrace();
        }

    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflating with a null root means the layout's root layout params are not applied against
        // a parent.
        View view =inflater.inflate(R.layout.fragment_share_tab,null);

        mPermissionHelper = new PermissionHelper(getActivity());

        // The anonymous TypeToken subclass keeps the generic argument List<ShareModel>, so Gson
        // builds ShareModel elements and not plain maps.
        type = new TypeToken<List<ShareModel>>() {
        }.getType();
        gson = new Gson();
        shareList = new ArrayList<>();
        layout = view.findViewById(R.id.swipeRefreshLayout);
        lv = view.findViewById(R.id.news_list);

        rl_defaut_empty= view.findViewById(R.id.rl_defaut_empty);

       // init() only queues the request. Its callback runs after onCreateView returns, so
       // shareAdapter is created below before any response arrives.
       init();
        // 为刷新框架设置监听器
        layout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                // Resetting page first means the next load-more asks for page 2 again.
                // finishRefresh(200) closes the header after 200 ms whether or not the reply has
                // arrived.
                page = 1;
                init();
                layout.finishRefresh(200);
            }
        });

        layout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshlayout) {
                // The increment comes before loading reads page, so the first load-more after the
                // first page sends page=2. The footer is closed on a 200 ms delay, without waiting
                // for the reply.
                page++;
                layout.finishLoadMore(200);
                loading();
            }
        });

        lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position,
                                    long id) {

            }
        });

        shareAdapter = new ShareModelListAdapter(mContext);

        // Registering the fragment on both interfaces is what routes adapter share taps to
        // onShareClick and photo taps to onPhotoClick.
        shareAdapter.setShareInterface(this);
        shareAdapter.setPickInterface(this);
        lv.setAdapter(shareAdapter);

        return view;
    }


    /**
     * Left empty; the first load is started from onCreateView instead.
     */
    @Override
    protected void lazyLoad() {

    }

    /**
     * Callback for the first-page request. onBefore shows the progress dialog and onAfter, which
     * runs after the request finishes, dismisses it. Errors are only printed.
     */
    public class MyStringCallback extends StringCallback {
        @Override
        public void onBefore(Request request) {
            super.onBefore(request);
            progress_Dialog.show();
        }

        @Override
        public void onAfter() {
            super.onAfter();
            progress_Dialog.dismiss();
        }

        @Override
        public void onError(Request request, Exception e) {
            System.out.println("request"+request+"|Exception"+e);
        }

        /**
         * Expects an object with code, and data holding url and list. getString turns a numeric
         * code into text, so both {"code":1} and {"code":"1"} pass the check. A missing code or
         * data key throws a JSONException, which the catch below handles. Any other code leaves
         * the list and the empty view unchanged.
         */
        @Override
        public void onResponse(String response) {
            System.out.println("share_response="+response);
            DataTools.showLog("share_response=",response);
            try {
                JSONObject object = new JSONObject(response);
                if ("1".equals(object.getString("code"))) {
                    if (object.getString("data")!="null"){
                        rl_defaut_empty.setVisibility(View.GONE);
                        JSONObject data = object.optJSONObject("data");
                        // Only the category "0" tab loads the header image. For that tab, a reply
                        // without url throws here, before the list is read.
                        if (mCategoryId.equals("0")){
                            Glide.with(mContext).load(data.getString("url")).into(ShareFragment.iv_header);
                        }
                        JSONArray list = data.optJSONArray("list");
                        // Clearing before refilling makes a refresh replace the shown posts and
                        // not append to them. The instance stays the same one the adapter holds.
                        shareList.clear();
                        for (int i = 0; i < list.length(); i++) {
                            JSONObject ll = list.optJSONObject(i);
                            ShareModel share = new ShareModel();
                            // optString gives an empty string for an absent key, so missing fields
                            // become "" rather than null.
                            share.setId(ll.optString("id"));
                            share.setShare_id(ll.optString("share_id"));
                            share.setShare_content(ll.optString("share_content"));

                            share.setIsdel(ll.optString("isdel"));
                            share.setCreatetime(ll.optString("createtime"));
                            share.setIs_video(ll.optString("is_video"));
                            share.setVideo_1(ll.optString("video_1"));
                            share.setShare_name(ll.optString("share_name"));
                            share.setShare_avatar(ll.optString("share_avatar"));
                            share.setShare_time(ll.optString("share_time"));
                            share.setVideo(ll.optString("video"));
                            // Every item must carry a share_images array. Otherwise optJSONArray
                            // returns null, the length call throws, and the outer catch ends the
                            // parse before setData, with the list already cleared.
                            JSONArray share_images = ll.optJSONArray("share_images");
                            ArrayList<String> img=new ArrayList<>();
                            for (int j=0;j<share_images.length();j++){
                                img.add(share_images.optString(j));
                            }
                            share.setShare_images(img);

                            shareList.add(share);

                        }
                        // Called once, after the whole array is parsed, so the adapter sees the
                        // full refilled list.
                        shareAdapter.setData(shareList);
                    }else{
                        rl_defaut_empty.setVisibility(View.VISIBLE);
                    }

                }

            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public void inProgress(float progress) {
        }
    }

    /**
     * Builds the first-page query from the stored token (default "0") and the category id, with no
     * page parameter. The same path is appended to the base URL and also sent as the POST body
     * with the media type from Constants.jsonReq.
     */
    private void init(){
        System.out.println("pagesss"+page);
        String path=null;
        try {
            path = "/api/share/index?token="+mSharedPreferences.getString("token","0")+"&category_id="+mCategoryId;
            System.out.println("StartActivity_request_para" + "/api/share/index?category_id=" + mCategoryId);
        } catch (Exception e) {
            e.printStackTrace();
        }

         // getActivity() must be non-null here, so init may only run while the fragment is
         // attached.
         OkHttpUtils
                .postString()
                .mediaType(Constants.jsonReq)
                .url(getActivity().getResources().getString(R.string.new_url) + path)
                .content(path)
                .build()
                .execute(new MyStringCallback());
    }

    /**
     * Same request as init plus page, for example "&page=3". Its reply appends to shareList and
     * does not replace it. No progress dialog is shown.
     */
    private void loading(){
        String path=null;
        try {

            path = "/api/share/index?token="+mSharedPreferences.getString("token","0")+"&category_id="+mCategoryId+"&page="
                    + page;
            System.out.println("StartActivity_request_para" + "/api/share/index?category_id=" + mCategoryId + "&page=" + page);
        } catch (Exception e) {
            e.printStackTrace();
        }

        OkHttpUtils
                .postString()
                .mediaType(Constants.jsonReq)
                .url(getActivity().getResources().getString(R.string.new_url) + path)
                .content(path)
                .build()
                .execute(new StringCallback() {
                    // Failures are ignored here. The footer was already closed by onLoadMore and
                    // page keeps its incremented value.
                    @Override
                    public void onError(Request request, Exception e) {

                    }

                    @Override
                    public void onResponse(String response) {
                        System.out.println("share_response="+response);
                        DataTools.showLog("share_response=",response);
                        try {
                            JSONObject object = new JSONObject(response);
                            if ("1".equals(object.getString("code"))) {
                                if (object.getString("data")!="null"){
                                    rl_defaut_empty.setVisibility(View.GONE);
                                    JSONObject data = object.optJSONObject("data");
                                    if (mCategoryId.equals("0")){
                                        Glide.with(mContext).load(data.getString("url")).into(ShareFragment.iv_header);
                                    }
                                    JSONArray list = data.optJSONArray("list");

                                    // An empty list ends paging from the user's side: the footer
                                    // is closed and a toast is shown. A missing list array throws
                                    // instead and is caught below.
                                    if (list.length()>0){
                                        for (int i = 0; i < list.length(); i++) {
                                            JSONObject ll = list.optJSONObject(i);
                                            ShareModel share = new ShareModel();
                                            share.setId(ll.optString("id"));
                                            share.setShare_id(ll.optString("share_id"));
                                            share.setShare_content(ll.optString("share_content"));

                                            share.setIsdel(ll.optString("isdel"));
                                            share.setCreatetime(ll.optString("createtime"));
                                            share.setIs_video(ll.optString("is_video"));
                                            share.setVideo_1(ll.optString("video_1"));
                                            share.setShare_name(ll.optString("share_name"));
                                            share.setShare_avatar(ll.optString("share_avatar"));
                                            share.setShare_time(ll.optString("share_time"));
                                            share.setVideo(ll.optString("video"));
                                            JSONArray share_images = ll.optJSONArray("share_images");
                                            ArrayList<String> img=new ArrayList<>();
                                            for (int j=0;j<share_images.length();j++){
                                                img.add(share_images.optString(j));
                                            }
                                            share.setShare_images(img);
                                            shareList.add(share);

                                        }
                                        // setData gets the same list instance, now longer by the
                                        // new items.
                                        shareAdapter.setData(shareList);
                                    }else{
                                        layout.finishLoadMore();
                                        showToast("没有东西啦~~~");
                                    }

                                }

                            }

                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
    }

    /**
     * 获取读写权限
     */
    @AfterPermissionGranted(PRC_PHOTO_PREVIEW)
    private void photoPreviewWrapper() {
        // There is nothing to preview until onPhotoClick stores the clicked layout. This method
        // also runs again through AfterPermissionGranted once the permission is granted. So it
        // reads the field instead of taking a parameter.
        if (mCurrentClickNpl == null) {
            return;
        }

        String[] perms = {WRITE_PERMISSION};
        if (EasyPermissions.hasPermissions(getActivity(), perms)) {
            // The preview screen saves images into this folder under external storage.
            File downloadDir = new File(Environment.getExternalStorageDirectory(), "BGAPhotoPickerDownload");
            BGAPhotoPreviewActivity.IntentBuilder photoPreviewIntentBuilder = new BGAPhotoPreviewActivity.IntentBuilder(getActivity())
                    .saveImgDir(downloadDir); // 保存图片的目录

            // One photo previews just the clicked item. More than one previews the whole list
            // opened at the clicked position. With zero photos neither branch runs, and the intent
            // is started with no photo set.
            if (mCurrentClickNpl.getItemCount() == 1) {
                // 预览单张图片
                photoPreviewIntentBuilder.previewPhoto(mCurrentClickNpl.getCurrentClickItem());
            } else if (mCurrentClickNpl.getItemCount() > 1) {
                // 预览多张图片
                photoPreviewIntentBuilder.previewPhotos(mCurrentClickNpl.getData())
                        .currentPosition(mCurrentClickNpl.getCurrentClickItemPosition()); // 当前预览图片的索引
            }
            startActivity(photoPreviewIntentBuilder.build());
        } else {
            // The user's answer comes back through onRequestPermissionsResult. On a grant,
            // EasyPermissions calls this method again through the annotation.
            EasyPermissions.requestPermissions(this, "图片预览需要以下权限:\n\n1.访问设备上的照片", PRC_PHOTO_PREVIEW, perms);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Forwarding is what lets EasyPermissions run the callbacks below and the
        // AfterPermissionGranted rerun. Without it the preview never reopens after a grant.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    /**
     * Nothing to do here: the annotated photoPreviewWrapper is rerun on a grant.
     */
    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {
    }

    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {
        // Denials for any other request code show nothing.
        if (requestCode == PRC_PHOTO_PREVIEW) {
            showToast("您拒绝了「图片预览」所需要的相关权限!");
        }
    }

    @Override
    public void onRVItemClick(ViewGroup parent, View itemView, int position) {


    }

    @Override
    public boolean onRVItemLongClick(ViewGroup parent, View itemView, int position) {

        // Returning true marks the long press as consumed.
        return true;
    }

    /**
     * Opens a bottom dialog for the tapped post. The view listener runs when the dialog view is
     * created. It copies the post text to the clipboard right away, before any button is chosen,
     * then sets which buttons show and wires them.
     */
    @Override
    public void onShareClick(int position, ShareModel shareModel) {

        BottomDialog bottomDialog=BottomDialog.create(getActivity().getSupportFragmentManager());
        bottomDialog.setViewListener(view -> {
            /**
             * 分享
             */
            //获取剪贴板管理器，并复制文字内容
            ClipboardManager cm = (ClipboardManager) getActivity().getSystemService(Context.CLIPBOARD_SERVICE);
            cm.setText(shareModel.getShare_content());

            showToast("文字内容已复制到剪贴板。");

            RelativeLayout rl_wx = view.findViewById(R.id.rl_wchat);
            RelativeLayout rl_pyq = view.findViewById(R.id.rl_moments);
            RelativeLayout rl_down = view.findViewById(R.id.rl_download);
            TextView tv_wx_circle = view.findViewById(R.id.tv_wx_circle);


            /**
             * 分享视频 隐藏
             */

            if ("1".equals(shareModel.getIs_video())){
                // Video posts hide the chat button. Non-video posts show all three. The moments
                // label depends on the image count: exactly one image gets the plain label, and
                // any other count, three for example, gets the manual-post label.
                rl_wx.setVisibility(View.GONE);
                rl_pyq.setVisibility(View.VISIBLE);
                rl_down.setVisibility(View.VISIBLE);

                tv_wx_circle.setText("手动发圈");

            }else{
                rl_wx.setVisibility(View.VISIBLE);
                rl_pyq.setVisibility(View.VISIBLE);
                rl_down.setVisibility(View.VISIBLE);

                if (shareModel.getShare_images().size()==1){
                    tv_wx_circle.setText("朋友圈");
                }else{
                    tv_wx_circle.setText("手动发圈");
                }
            }

            // Chat goes through shareF, which picks a single share or a multi-image share by image
            // count.
            rl_wx.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    shareF(shareModel);
                    bottomDialog.dismiss();
                }
            });

            // Without the storage permission this only requests it and leaves the dialog open, so
            // the user taps again after granting. With it, the choice is among the video,
            // single-image and multi-image paths below.
            rl_pyq.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    if (!mPermissionHelper.checkPermission(WRITE_PERMISSION)) {
                        // Request the storage permission
                        mPermissionHelper.permissionsCheck(WRITE_PERMISSION, WRITE_RESULT_CODE);
                    } else {

                        if ("1".equals(shareModel.getIs_video())){
                            String descDir = Environment.getExternalStorageDirectory().getPath() + "/sdcard/download/";
                            // A millisecond timestamp names the file, so repeated downloads do not
                            // overwrite each other.
                            String filename =  System.currentTimeMillis()+".mp4";
                            File file = new File(descDir);
                            if (!file.exists()) {
                                file.mkdir();
                            }

                            // Inside the click listener, this refers to the listener, so the
                            // request tag is that listener and not the fragment.
                            GetRequest<File> request = OkGo.get(shareModel.getVideo());
                            request
                                    .tag(this)
                                    .headers("header1", "headerValue1")
                                    .params("param1", "paramValue1")
                                    .execute(new FileCallback(descDir,filename){
                                        @Override
                                        public void onSuccess(Response<File> response) {

                                            Toast.makeText(getActivity(), "视频下载完成。", Toast.LENGTH_LONG).show();
                                            // 视频下载完成后发送广播
                                            scanFile(getActivity(), descDir+ filename);

                                            // An explicit component with ACTION_MAIN, the launcher
                                            // category and NEW_TASK opens that app's main screen.
                                            // If the app is not installed, startActivity throws
                                            // ActivityNotFoundException and a toast is shown
                                            // instead.
                                            Intent intent = new Intent();
                                            ComponentName cop = new ComponentName("com.tencent.mm", "com.tencent.mm.ui.LauncherUI");
                                            intent.setAction(Intent.ACTION_MAIN);
                                            intent.addCategory(Intent.CATEGORY_LAUNCHER);
                                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                            intent.setComponent(cop);
                                            try {
                                                startActivity(intent);
                                            } catch (ActivityNotFoundException e) {
                                                Toast.makeText(mContext, "检测到您的手机没有安装微信，请安装后使用该功能", Toast.LENGTH_SHORT).show();
                                            }

                                        }

                                        @Override
                                        public void onError(Response<File> response) {
                                            Toast.makeText(getActivity(), "下载出错。", Toast.LENGTH_LONG).show();
                                        }
                                    });
                        }else{
                            // A single image is shared to WEIXIN_CIRCLE with a fixed text, not the
                            // post's own content, through the same listener.
                            if (shareModel.getShare_images().size()==1){
                                UMImage image = new UMImage(getActivity(), shareModel.getShare_images().get(0));//网络图片
                                new ShareAction(getActivity()).setPlatform(SHARE_MEDIA.WEIXIN_CIRCLE).withText("CLM 觅品")
                                        .withMedia(image)
                                        .setCallback(umShareListener).share();
                            }else {
                                // Glide loads are asynchronous. Each bitmap is saved under a
                                // timestamp name when it arrives, while the toast and the app
                                // launch below run as soon as the loads are queued.
                                for (int i = 0; i < shareModel.getShare_images().size(); i++) {
                                    Glide.with(getActivity()).asBitmap().load(shareModel.getShare_images().get(i)).into(new SimpleTarget<Bitmap>() {
                                        @Override
                                        public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                                            ImgFileUtils.downloadBitmap(getActivity(), resource, System.currentTimeMillis()+"");//保存图片到本地
                                        }
                                    });

                                }
                                Toast.makeText(getActivity(), "图片下载完成。", Toast.LENGTH_LONG).show();

                                try {
                                    Intent intent = new Intent();
                                    ComponentName cop = new ComponentName("com.tencent.mm", "com.tencent.mm.ui.LauncherUI");
                                    intent.setAction(Intent.ACTION_MAIN);
                                    intent.addCategory(Intent.CATEGORY_LAUNCHER);
                                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                    intent.setComponent(cop);
                                    startActivity(intent);
                                } catch (ActivityNotFoundException e) {
                                    Toast.makeText(mContext, "检测到您的手机没有安装微信，请安装后使用该功能", Toast.LENGTH_SHORT).show();
                                }


                            }
                        }

                            // Reached only in the granted branch. After a permission request the
                            // dialog stays open.
                            bottomDialog.dismiss();
                    }
                }
            });

            // Same permission gate and downloads as the moments button, but it ends after saving:
            // nothing is shared and no app is launched.
            rl_down.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!mPermissionHelper.checkPermission(WRITE_PERMISSION)) {
                        // Request the storage permission
                        mPermissionHelper.permissionsCheck(WRITE_PERMISSION, WRITE_RESULT_CODE);
                    } else {

                        if ("1".equals(shareModel.getIs_video())){
                            String descDir = Environment.getExternalStorageDirectory().getPath() + "/sdcard/download/";
                            String filename =  System.currentTimeMillis()+".mp4";
                            File file = new File(descDir);
                            if (!file.exists()) {
                                file.mkdir();
                            }

                            GetRequest<File> request = OkGo.get(shareModel.getVideo());
                            request
                                    .tag(this)
                                    .headers("header1", "headerValue1")
                                    .params("param1", "paramValue1")
                                    .execute(new FileCallback(descDir,filename){
                                        @Override
                                        public void onSuccess(Response<File> response) {

                                            Toast.makeText(getActivity(), "视频下载完成。", Toast.LENGTH_LONG).show();
                                            // 视频下载完成后发送广播
                                            scanFile(getActivity(), descDir+ filename);

                                        }

                                        @Override
                                        public void onError(Response<File> response) {
                                            Toast.makeText(getActivity(), "下载出错。", Toast.LENGTH_LONG).show();
                                        }
                                    });
                        }else{
                            // Image saves finish asynchronously after the toast, one per image,
                            // each named by the time its bitmap arrives.
                            for (int i = 0; i < shareModel.getShare_images().size(); i++) {
                                Glide.with(getActivity()).asBitmap().load(shareModel.getShare_images().get(i)).into(new SimpleTarget<Bitmap>() {
                                    @Override
                                    public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                                        ImgFileUtils.downloadBitmap(getActivity(), resource, System.currentTimeMillis()+"");//保存图片到本地
                                    }
                                });

                            }
                            Toast.makeText(getActivity(), "图片下载完成。", Toast.LENGTH_LONG).show();
                        }

                            bottomDialog.dismiss();
                        }
                }
            });
        }).setLayoutRes(R.layout.dialog_share_layout) //dialog布局文件
                .setDimAmount(0.15f) //灰色阴影[0,1]
                .setCancelOutside(true) //点击外边是否可以取消
                .setTag("BottomDialog") //dialog tag名
                .show();

    }

    @Override
    public void onPhotoClick(BGANinePhotoLayout ninePhotoLayout, View view, int position, String model, List<String> models) {
        // Stored before the call because photoPreviewWrapper reads the field, also when it is
        // rerun after a grant.
        mCurrentClickNpl = ninePhotoLayout;
        photoPreviewWrapper();
    }


    /**
     * Starts the given activity, with extras only when a bundle is passed.
     * overridePendingTransition(0, 0) turns off the transition animation. Needs an attached
     * fragment.
     */
    public void Jump_intent(Class<?> clazz, Bundle bundle) {
        Intent intent = new Intent(mContext, clazz);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        startActivity(intent);
        getActivity().overridePendingTransition(0, 0);
    }

    /**
     * Started from the fragment, so the result returns to this fragment's onActivityResult with
     * req as the request code.
     */
    public void Jump_intent_result(Class<?> clazz, Bundle bundle,int req) {
        Intent intent = new Intent(mContext, clazz);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        startActivityForResult(intent,req);
    }

    /**
     * For more than one image, a worker thread downloads each one, saves it, and shares once the
     * image cache holds one path per image. Otherwise it shares the text, plus the first image if
     * there is one, to WEIXIN.
     */
    private void shareF(ShareModel shareModel){
        if (shareModel.getShare_images().size()>1) {
            // Clearing the cache and the save directory must come before the worker thread starts.
            // The size check below counts everything already in the cache.
            PosterXQImgCache.getInstance().removeImgCache();
            ImgFileUtils.deleteDir();
            new Thread(new Runnable() {
                @Override
                public void run() {

                    for (int i=0;i<shareModel.getShare_images().size();i++){
                        try {
                            // Blocking get() is why this runs on a worker thread. Each image is
                            // centre-cropped to 500 by 500 pixels.
                            Bitmap bitmap = Glide.with(getActivity())
                                    .asBitmap()
                                    .load(shareModel.getShare_images().get(i))
                                    .apply(RequestOptions.centerCropTransform())
                                    .into(500, 500)
                                    .get();

                            ImgFileUtils.saveBitmap(getActivity(), bitmap, System.currentTimeMillis()+"");
                            List<String> imgCache = PosterXQImgCache.getInstance().getImgCache();
                            System.out.println("ccc_Share_images="+shareModel.getShare_images().size());
                            System.out.println("ccc_imgCache="+imgCache.size());
                            // The share fires once the cache size reaches the image count. With
                            // three images, the sizes after each save are 1, 2, 3, and the share
                            // happens after the third. If the second image fails, the try skips
                            // it, the cache stops at 2 and no share happens.
                            if (shareModel.getShare_images().size()==imgCache.size()) {
                                Uri[] uris = new Uri[imgCache.size()];
                                for (int j = 0; j < imgCache.size(); j++) {
                                    File file = new File(imgCache.get(j));
                                    uris[j] = Uri.fromFile(file);
                                }

                                ShareUtils shareUtils = new ShareUtils(getActivity(),shareModel.getShare_content());
                                shareUtils.setUri(uris);

                                shareUtils.shareWXSomeImg(getActivity(), uris);
                            }
                        }catch (Exception e){
                            e.printStackTrace();
                        }
                    }

                }
            }).start();
        }else{

            // This branch covers one image or none: a text-only post is shared as its text alone.
            // The image is passed as a URL, and the share SDK handles it.
            UMImage image = shareModel.getShare_images().isEmpty() ? null : new UMImage(getActivity(), shareModel.getShare_images().get(0));//网络图片
            new ShareAction(getActivity()).setPlatform(SHARE_MEDIA.WEIXIN).withText(shareModel.getShare_content())
                    .withMedia(image)
                    .setCallback(umShareListener).share();


        }
    }

    /**
     * Moments counterpart of shareF. Multiple images go through the worker thread and
     * shareweipyqSomeImg; otherwise a single image goes to WEIXIN_CIRCLE with the post text.
     */
    private void shareC(ShareModel shareModel){
        if (shareModel.getShare_images().size()>1) {
            PosterXQImgCache.getInstance().removeImgCache();
            ImgFileUtils.deleteDir();

            new Thread(new Runnable() {
                @Override
                public void run() {
                    // Here the try wraps the whole loop. The first image that fails stops every
                    // image after it, and the share call below is not reached.
                    try {
                        for (int i=0;i<shareModel.getShare_images().size();i++){

                            // Blocking load on the worker thread, centre-cropped to 500 by 500, as
                            // in shareF.
                            Bitmap bitmap = Glide.with(getActivity())
                                    .asBitmap()
                                    .load(shareModel.getShare_images().get(i))
                                    .apply(RequestOptions.centerCropTransform())
                                    .into(500, 500)
                                    .get();
                            ImgFileUtils.saveBitmap(getActivity(), bitmap, System.currentTimeMillis()+"");
                            List<String> imgCache = PosterXQImgCache.getInstance().getImgCache();
                            System.out.println("ccc_Share_images="+shareModel.getShare_images().size());
                            System.out.println("ccc_imgCache="+imgCache.size());
                            // With four images, the share runs only after the fourth save brings
                            // the cache size to 4.
                            if (shareModel.getShare_images().size()==imgCache.size()) {
                                Uri[] uris = new Uri[imgCache.size()];
                                for (int j = 0; j < imgCache.size(); j++) {
                                    File file = new File(imgCache.get(j));
                                    uris[j] = Uri.fromFile(file);
                                }

                                ShareUtils shareUtils = new ShareUtils(getActivity(),shareModel.getShare_content());
                                shareUtils.setUri(uris);
                                shareUtils.shareweipyqSomeImg(getActivity(), uris);
                            }
                        }


                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }).start();
        }
        else{
            // This branch needs at least one image: an empty list makes get(0) throw.
            UMImage image = new UMImage(getActivity(), shareModel.getShare_images().get(0));//网络图片
            new ShareAction(getActivity()).setPlatform(SHARE_MEDIA.WEIXIN_CIRCLE).withText(shareModel.getShare_content())
                    .withMedia(image)
                    .setCallback(umShareListener).share();
        }
    }


    /**
     * Makes a downloaded video visible to gallery apps in two ways: a media scanner broadcast for
     * the file, then a direct MediaStore video insert built by getVideoContentValues.
     */
    private void scanFile(Context context, String filePath) {
        Intent scanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
        scanIntent.setData(Uri.fromFile(new File(filePath)));
        context.sendBroadcast(scanIntent);
        File video = new File(filePath);
        ContentResolver resolver = getActivity().getContentResolver();
        ContentValues values = getVideoContentValues(getActivity(), video, System.currentTimeMillis());
        resolver.insert(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, values);
    }

    /**
     * 生成要插入媒体库的视频数据
     */
    public static ContentValues getVideoContentValues(Context context, File file, long time) {
        ContentValues values = new ContentValues();
        values.put(MediaStore.Video.Media.TITLE, file.getName());
        values.put(MediaStore.Video.Media.DISPLAY_NAME, file.getName());
        values.put(MediaStore.Video.Media.MIME_TYPE, "video/mp4");
        values.put(MediaStore.Video.Media.DATE_TAKEN, Long.valueOf(time));
        values.put(MediaStore.Video.Media.DATE_MODIFIED, Long.valueOf(time));
        values.put(MediaStore.Video.Media.DATE_ADDED, Long.valueOf(time));
        values.put(MediaStore.Video.Media.SIZE, Long.valueOf(file.length()));
        return values;
    }


    /**
     * Returns null, so any caller of this override gets no JSON object from this fragment.
     */
    @Override
    public String getJSONObject() throws JSONException {
        return null;
    }
}
