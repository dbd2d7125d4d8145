/*
 * IntentBuilder packs the photo list, start position and save directory into Intent extras, and
 * onCreate reads them back, builds the pager and its page-number title in code, and adds the save
 * button only when a directory was given; saving fetches the photo on screen into Glide's cache as
 * a file on a worker thread, copies it into that directory and reports the outcome in a toast
 * posted back to the UI thread.
 */
package cn.bingoogolapple.photopicker.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;

/**
 * Stand-in for the BGAPhotoPicker library (not served here): only the members this app calls.
 * Full-screen preview of one or more photos (by URL, loaded with Glide) in a ViewPager, with the
 * page number at the top. When a save directory is given, a "保存" button stores the photo on
 * screen in it. Tapping a photo closes the preview.
 * Must be declared in the manifest: cn.bingoogolapple.photopicker.activity.BGAPhotoPreviewActivity.
 */
public class BGAPhotoPreviewActivity extends Activity {

    private static final String EXTRA_PREVIEW_PHOTOS = "EXTRA_PREVIEW_PHOTOS";
    private static final String EXTRA_CURRENT_POSITION = "EXTRA_CURRENT_POSITION";
    private static final String EXTRA_SAVE_IMG_DIR = "EXTRA_SAVE_IMG_DIR";

    /**
     * Builds the Intent that opens the preview.
     */
    public static class IntentBuilder {

        private final Intent intent;

        public IntentBuilder(Context context) {
            intent = new Intent(context, BGAPhotoPreviewActivity.class);
        }

        /**
         * Directory the shown photo can be saved into; null offers no saving.
         */
        public IntentBuilder saveImgDir(File saveImgDir) {
            intent.putExtra(EXTRA_SAVE_IMG_DIR, saveImgDir);
            return this;
        }

        public IntentBuilder previewPhoto(String photo) {
            ArrayList<String> photos = new ArrayList<>();
            photos.add(photo);
            intent.putStringArrayListExtra(EXTRA_PREVIEW_PHOTOS, photos);
            return this;
        }

        public IntentBuilder previewPhotos(ArrayList<String> photos) {
            intent.putStringArrayListExtra(EXTRA_PREVIEW_PHOTOS, photos);
            return this;
        }

        public IntentBuilder currentPosition(int currentPosition) {
            intent.putExtra(EXTRA_CURRENT_POSITION, currentPosition);
            return this;
        }

        public Intent build() {
            return intent;
        }
    }

    private ArrayList<String> photos;
    private File saveImgDir;
    private ViewPager viewPager;
    private TextView tvTitle;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        photos = getIntent().getStringArrayListExtra(EXTRA_PREVIEW_PHOTOS);
        if (photos == null) {
            photos = new ArrayList<>();
        }
        saveImgDir = (File) getIntent().getSerializableExtra(EXTRA_SAVE_IMG_DIR);
        int currentPosition = getIntent().getIntExtra(EXTRA_CURRENT_POSITION, 0);

        FrameLayout root = new FrameLayout(this);
        root.setBackgroundColor(Color.BLACK);

        viewPager = new ViewPager(this);
        viewPager.setAdapter(new PhotoPagerAdapter());
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                updateTitle();
            }
        });
        root.addView(viewPager, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        int padding = dp(12);
        tvTitle = new TextView(this);
        tvTitle.setTextColor(Color.WHITE);
        tvTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17);
        tvTitle.setPadding(padding, padding, padding, padding);
        root.addView(tvTitle, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.CENTER_HORIZONTAL));

        if (saveImgDir != null) {
            TextView tvSave = new TextView(this);
            tvSave.setText("保存");
            tvSave.setTextColor(Color.WHITE);
            tvSave.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17);
            tvSave.setPadding(padding, padding, padding, padding);
            tvSave.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    saveCurrentPhoto();
                }
            });
            root.addView(tvSave, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.END));
        }

        setContentView(root);
        if (currentPosition > 0 && currentPosition < photos.size()) {
            viewPager.setCurrentItem(currentPosition, false);
        }
        updateTitle();
    }

    private void updateTitle() {
        if (photos.isEmpty()) {
            tvTitle.setText("");
        } else {
            tvTitle.setText((viewPager.getCurrentItem() + 1) + "/" + photos.size());
        }
    }

    /**
     * Fetches the photo on screen through Glide's cache on a worker thread and copies it into
     * the save directory, then tells the user where it went.
     */
    private void saveCurrentPhoto() {
        if (photos.isEmpty()) {
            return;
        }
        final String url = photos.get(viewPager.getCurrentItem());
        final Context appContext = getApplicationContext();
        new Thread() {
            @Override
            public void run() {
                String message;
                try {
                    File cached = Glide.with(appContext).asFile().load(url).submit().get();
                    if (!saveImgDir.exists() && !saveImgDir.mkdirs()) {
                        throw new java.io.IOException("cannot create " + saveImgDir);
                    }
                    File target = new File(saveImgDir, fileName(url));
                    InputStream in = new FileInputStream(cached);
                    OutputStream out = new FileOutputStream(target);
                    try {
                        byte[] buffer = new byte[8192];
                        int n;
                        while ((n = in.read(buffer)) != -1) {
                            out.write(buffer, 0, n);
                        }
                    } finally {
                        in.close();
                        out.close();
                    }
                    message = "图片已保存到" + target.getAbsolutePath();
                } catch (Exception e) {
                    message = "保存图片失败";
                }
                final String toast = message;
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(appContext, toast, Toast.LENGTH_SHORT).show();
                    }
                });
            }
        }.start();
    }

    private static String fileName(String url) {
        String name = url;
        int query = name.indexOf('?');
        if (query >= 0) {
            name = name.substring(0, query);
        }
        name = name.substring(name.lastIndexOf('/') + 1);
        if (name.isEmpty() || !name.contains(".")) {
            name = Integer.toHexString(url.hashCode()) + ".jpg";
        }
        return name;
    }

    private int dp(int value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }

    private class PhotoPagerAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            return photos.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            ImageView imageView = new ImageView(BGAPhotoPreviewActivity.this);
            imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
            imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish();
                }
            });
            container.addView(imageView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            Glide.with(BGAPhotoPreviewActivity.this).load(photos.get(position)).into(imageView);
            return imageView;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }
    }
}
