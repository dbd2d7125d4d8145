/*
 * Binds a list of ShareModel posts to rows that show an avatar, name, content and time, plus
 * either a nine-photo grid or a video cover, on a rounded background whose colour is read from the
 * "data" preferences. The host passes rows in with setData and must register a ShareInterface and
 * a PickInterface, because taps on a row's share area and on a grid photo are forwarded to them. A
 * video's cover is its first image URL when one is present. Otherwise createVideoThumbnail pulls a
 * frame off the video on an I/O thread, and imgList keeps it by video path so later binds reuse
 * it. Tapping a video hands its URI to an external player.
 */
package com.bridarel.app.yiqifu.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.bingoogolapple.photopicker.widget.BGANinePhotoLayout;

import com.bumptech.glide.Glide;
import com.bridarel.app.yiqifu.R;
import com.bridarel.app.yiqifu.info.Constants;
import com.bridarel.app.yiqifu.model.ShareModel;
import com.squareup.okhttp.Request;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class ShareModelListAdapter extends BaseAdapter implements BGANinePhotoLayout.Delegate{
    private Context mContext;
    String address_id;
    /**
     * Covers extracted from videos, keyed by the getVideo string; the lookup and the put both run
     * on the main thread, and no entry is ever removed while the adapter lives.
     */
    private Map<String, Bitmap> imgList = new HashMap<>();
    private ShareInterface shareInterface;
    private PickInterface pickInterface;
    /**
     * Held by reference exactly as given to setData; null is read by getCount as zero rows.
     */
    public List<ShareModel> mList;
    public SharedPreferences.Editor shared_editor;
    public SharedPreferences mSharedPreferences;
    /**
     * Read once in the constructor, so a colour saved to the preferences later only shows in a
     * newly built adapter.
     */
    private String color = "";
    public ShareModelListAdapter(Context context) {
        mContext = context;
        mSharedPreferences = mContext.getSharedPreferences("data", Activity.MODE_PRIVATE);
        shared_editor = mContext.getSharedPreferences("data", Activity.MODE_PRIVATE).edit();
        color = mSharedPreferences.getString("color","");}

    public void setShareInterface (ShareInterface shareInterface){
        this.shareInterface = shareInterface;
    }

    /**
     * Keeps the caller's list itself, not a copy, so later edits to that list show on the next
     * notifyDataSetChanged; the call here redraws at once.
     */
    public void setData(List<ShareModel> list) {
        mList = list;
        notifyDataSetChanged();
    }
    public void setPickInterface (PickInterface pickInterface){
        this.pickInterface = pickInterface;
    }

    @Override
    public int getCount() {
        // A null list reports zero rows, so the list does not ask getItem or getView for any
        // position before setData is called.
        if (mList != null) {
            return mList.size();
        } else {
            return 0;
        }
    }

    @Override
    public Object getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }
    /**
     * Row view references, filled fresh on every getView call for the view inflated there.
     */
    class Holder{
        ImageView iv_item_moment_avatar,iv_video;
        TextView tv_item_moment_title, tv_item_moment_content, tv_bottom_2;
        BGANinePhotoLayout npl_item_moment_photos;
        RelativeLayout rl_video,rl_share;
    }

    class ImageCache {
        public ImageCache(ImageView iv) {
            iv_video = iv;
        }

        public ImageView iv_video;
    }
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // A new row is inflated on every call and convertView is not reused, so this Holder
        // belongs only to the view returned here; the async cover callback and the click listeners
        // below capture it together with the final position.
        final Holder mHolder = new Holder();
        View view = null;
            view = LayoutInflater.from(mContext).inflate(R.layout.share_layout_item, null);
            mHolder.tv_item_moment_title = view.findViewById(R.id.tv_item_moment_title);
            mHolder.tv_item_moment_content = view.findViewById(R.id.tv_item_moment_content);
            mHolder.iv_item_moment_avatar = view.findViewById(R.id.iv_item_moment_avatar);
            mHolder.iv_video = view.findViewById(R.id.iv_video);
            mHolder.npl_item_moment_photos = view.findViewById(R.id.npl_item_moment_photos);
            mHolder.rl_share = view.findViewById(R.id.rl_share);
            mHolder.rl_video = view.findViewById(R.id.rl_video);
            mHolder.tv_bottom_2 = view.findViewById(R.id.tv_bottom_2);
        Glide.with(mContext).load(mList.get(position).getShare_avatar()).into(mHolder.iv_item_moment_avatar);
        mHolder.tv_item_moment_title.setText(mList.get(position).getShare_name());
        mHolder.tv_item_moment_content.setText(mList.get(position).getShare_content());
        mHolder.tv_bottom_2.setText(mList.get(position).getShare_time());
        //分享的背景颜色
        GradientDrawable myGrad = new GradientDrawable();
        // The stored string goes through Color.parseColor, which takes forms such as #RRGGBB or
        // #AARRGGBB; the radius of 20 pixels rounds the share card's corners.
        myGrad.setColor(Color.parseColor(color));
        myGrad.setCornerRadius(20);
        mHolder.rl_share.setBackground(myGrad);
        // Only the exact string "1" selects the video layout; any other value, including null,
        // shows the photo grid.
        if ("1".equals(mList.get(position).getIs_video())) {
            mHolder.npl_item_moment_photos.setVisibility(View.GONE);
            mHolder.rl_video.setVisibility(View.VISIBLE);
            System.out.println("视频路径"+mList.get(position).getShare_images());
            // The first image entry serves as the video cover when it is a non-empty string;
            // otherwise the cover is taken from a frame of the video itself.
            if (mList != null
                    && mList.get(position).getShare_images()!=null&&mList.get(position).getShare_images().size()!=0
                    && mList.get(position).getShare_images().get(0) != null
                    && !mList.get(position).getShare_images().get(0).equals("")) {
                Glide.with(mContext).load(mList.get(position).getShare_images().get(0))
                        .into(mHolder.iv_video);
            } else {
                // On a cache miss a frame is extracted off the main thread; the key is added only
                // when a frame arrives, so a video whose extraction fails is tried again on the
                // next bind.
                if (!imgList.containsKey(mList.get(position).getVideo())) {
                    Observable.create(new ObservableOnSubscribe<Bitmap>() {
                        @Override
                        public void subscribe(ObservableEmitter<Bitmap> e) throws Exception {
                            // No frame, no cover: the stream takes no null.
                            Bitmap bitmap = createVideoThumbnail(mList.get(position).getVideo(), MediaStore.Images.Thumbnails.MINI_KIND);
                            if (bitmap != null) {
                                e.onNext(bitmap);
                            }
                        }
                    }).subscribeOn(Schedulers.io())
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(new Consumer<Bitmap>() {
                                @Override
                                public void accept(Bitmap bitmap) throws Exception {
                                    // observeOn puts this on the main thread, the same thread that
                                    // reads imgList in getView, and the bitmap lands on the view
                                    // created in that same getView call.
                                    mHolder.iv_video.setImageBitmap(bitmap);
                                    mHolder.iv_video.setTag(bitmap);
                                    imgList.put(mList.get(position).getVideo(), bitmap);
                                }
                            });
                } else {
                    // Cache hit: the bitmap stored for this video path is shown without another
                    // extraction.
                    mHolder.iv_video.setImageBitmap(imgList.get(mList.get(position).getVideo()));
                }
            }
            mHolder.rl_video.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The video string is used as the URI unchanged and the MIME type is fixed to
                    // video/mp4, so the system offers players registered for that type.
                    Uri uri = Uri.parse(mList.get(position).getVideo());
                    //调用系统播放器
                    Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                    intent.setDataAndType(uri, "video/mp4");
                    ((Activity) v.getContext()).startActivity(intent);
                }
            });
        } else {
            // Photo rows hide the video area and route photo taps through this adapter's
            // onClickNinePhotoItem; with a null image list, setData is not called on the grid.
            mHolder.npl_item_moment_photos.setVisibility(View.VISIBLE);
            mHolder.rl_video.setVisibility(View.GONE);
            mHolder.npl_item_moment_photos.setDelegate(ShareModelListAdapter.this);
            if(mList.get(position).getShare_images()!=null){
                mHolder.npl_item_moment_photos.setData(mList.get(position).getShare_images());
            }
        }
        // Every row forwards taps on its share area with its position and model, so
        // setShareInterface must be called before the list is shown.
        mHolder.rl_share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                shareInterface.onShareClick(position,mList.get(position));
            }
        });
        return view;
    }
    /**
     * Callback for a tap on a row's share area.
     */
    public interface ShareInterface {
        public void onShareClick(int i, ShareModel shareModel);
    }
    /**
     * Callback for a tap on one photo in a row's grid; the arguments come unchanged from
     * BGANinePhotoLayout.
     */
    public interface PickInterface {
        public void onPhotoClick(BGANinePhotoLayout bgaNinePhotoLayout, View view, int position, String model, List<String> models);
    }

    /**
     * The grid's delegate is this adapter, which only relays the call, so setPickInterface must be
     * called before any photo is tapped.
     */
    @Override
    public void onClickNinePhotoItem(BGANinePhotoLayout ninePhotoLayout, View view, int position, String model, List<String> models) {
        pickInterface.onPhotoClick(ninePhotoLayout, view,  position, model, models);
    }


    private void init() {
        String url = null;
        try {
            url = "/api/address/del?token="+ mSharedPreferences.getString("token","0")
                    +"&address_id="+address_id;
            System.out.println("StartActivity_request_para" + "/api/address/del?address_id=" + address_id);
        } catch (Exception e) {
            e.printStackTrace();
        }
        OkHttpUtils
                .postString()
                .mediaType(Constants.jsonReq)
                .url(mContext.getResources().getString(R.string.new_url) + url)
                .content(url)
                .build()
                .execute(new MyStringCallback());
    }

    /**
     * Reads the reply body as JSON and toasts its msg whatever the code is; only code "1" also
     * redraws the list. Transport errors and bodies that lack code or msg are only printed.
     */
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
        public void onError(Request call, Exception e) {
            System.out.println("request" + call + "|Exception" + e);
        }

        @Override
        public void onResponse(String response) {
            System.out.println("response=" + response);
            try {
                JSONObject mJson = new JSONObject(response);
                if ("1".equals(mJson.getString("code"))) {
                    Toast.makeText(mContext, mJson.getString("msg"), Toast.LENGTH_SHORT).show();
                    notifyDataSetChanged();
                } else {
                    Toast.makeText(mContext, mJson.getString("msg"), Toast.LENGTH_SHORT).show();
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
     * 获取视频文件开头附近关键帧的截图，失败时返回 null
     */
    public static Bitmap createVideoThumbnail(String filePath, int kind) {
        Bitmap bitmap = null;
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        // Any runtime exception from opening or decoding is logged and leaves bitmap null; a null
        // filePath also ends up here, failing at startsWith.
        try {
            // Network schemes use the overload that takes a header map, passed here empty, because
            // the one-argument form treats the string as a file path; a value such as
            // /sdcard/a.mp4 takes the else branch.
            if (filePath.startsWith("http://")
                    || filePath.startsWith("https://")
                    || filePath.startsWith("widevine://")) {
                retriever.setDataSource(filePath, new Hashtable<String, String>());
            } else {
                retriever.setDataSource(filePath);
            }
            // Time 0 with OPTION_CLOSEST_SYNC asks for the key frame nearest the start, which may
            // fall slightly after it.
            bitmap = retriever.getFrameAtTime(0, MediaMetadataRetriever.OPTION_CLOSEST_SYNC);
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        } catch (RuntimeException e) {
            e.printStackTrace();
        } finally {
            try {
                // Release sits in finally so the native retriever is freed on success and failure
                // alike; an error while releasing is only logged.
                retriever.release();
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }

        if (bitmap == null) {
            return null;
        }
        return bitmap;
    }
}
