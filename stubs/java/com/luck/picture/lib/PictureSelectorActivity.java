// Stand-in screen of PictureSelector (com.luck.picture.lib, not served), one Activity for its three
// uses (manifest entry: com.luck.picture.lib.PictureSelectorActivity):
// - MODE_PICK: a grid of the device's pictures (and videos, for ofAll) read from the MediaStore, newest
//   first, with an optional camera tile. A tap picks (SINGLE) or marks (MULTIPLE, up to maxSelectNum;
//   "完成" needs minSelectNum). The picked items go back as LocalMedia (path, MIME type, and a centre
//   crop to the aspect ratio in cutPath when cropping was asked for).
// - MODE_PREVIEW: swipes through pictures (local paths or URLs), from a given position.
// - MODE_PLAY: plays one video or audio file or URL.
package com.luck.picture.lib;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.MediaController;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.VideoView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

public class PictureSelectorActivity extends Activity {
    static final String EXTRA_MODE = "picture.mode";
    static final String EXTRA_MIME = "picture.mime";
    static final String EXTRA_THEME = "picture.theme";
    static final String EXTRA_MAX = "picture.max";
    static final String EXTRA_MIN = "picture.min";
    static final String EXTRA_SPAN = "picture.span";
    static final String EXTRA_SELECTION_MODE = "picture.selectionMode";
    static final String EXTRA_CAMERA = "picture.camera";
    static final String EXTRA_CROP = "picture.crop";
    static final String EXTRA_RATIO_X = "picture.ratioX";
    static final String EXTRA_RATIO_Y = "picture.ratioY";
    static final String EXTRA_THUMB_W = "picture.thumbW";
    static final String EXTRA_THUMB_H = "picture.thumbH";
    static final String EXTRA_GIF = "picture.gif";
    static final String EXTRA_MEDIAS = "picture.medias";
    static final String EXTRA_POSITION = "picture.position";
    static final String EXTRA_PATH = "picture.path";
    static final int MODE_PICK = 0;
    static final int MODE_PREVIEW = 1;
    static final int MODE_PLAY = 2;
    private static final int REQUEST_CAMERA = 909;

    private final List<LocalMedia> items = new ArrayList<>();
    private final List<LocalMedia> selected = new ArrayList<>();
    private GridAdapter adapter;
    private TextView doneView;
    private Uri cameraUri;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        int theme = getIntent().getIntExtra(EXTRA_THEME, 0);
        if (theme != 0) {
            setTheme(theme);
        }
        super.onCreate(savedInstanceState);
        switch (getIntent().getIntExtra(EXTRA_MODE, MODE_PICK)) {
            case MODE_PREVIEW:
                showPreview();
                break;
            case MODE_PLAY:
                showPlayer();
                break;
            default:
                showPicker();
                break;
        }
    }

    // ---- picker ----

    private void showPicker() {
        Intent in = getIntent();
        List<LocalMedia> given = medias(in);
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(Color.WHITE);
        LinearLayout bar = new LinearLayout(this);
        bar.setBackgroundColor(Color.parseColor("#393A3E"));
        bar.setGravity(Gravity.CENTER_VERTICAL);
        TextView back = barText("返回");
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setResult(RESULT_CANCELED);
                finish();
            }
        });
        TextView title = barText("相册");
        title.setGravity(Gravity.CENTER);
        doneView = barText("完成");
        doneView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                done();
            }
        });
        bar.addView(back);
        bar.addView(title, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
        bar.addView(doneView);
        root.addView(bar, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, dp(48)));

        GridView grid = new GridView(this);
        grid.setNumColumns(Math.max(1, in.getIntExtra(EXTRA_SPAN, 4)));
        grid.setHorizontalSpacing(dp(2));
        grid.setVerticalSpacing(dp(2));
        adapter = new GridAdapter(in.getBooleanExtra(EXTRA_CAMERA, true));
        grid.setAdapter(adapter);
        root.addView(grid, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f));
        setContentView(root);

        items.addAll(queryMedia(this, in.getIntExtra(EXTRA_MIME, PictureMimeType.ofAll()), in.getBooleanExtra(EXTRA_GIF, true)));
        for (LocalMedia media : given) {
            LocalMedia same = find(media.getPath());
            if (same == null) {
                items.add(0, media);
                same = media;
            }
            selected.add(same);
        }
        updateDone();
        adapter.notifyDataSetChanged();
    }

    /** The MediaStore's files of the mode (0 images and videos, 1 images, 2 videos, 3 audio), newest first. */
    static List<LocalMedia> queryMedia(Context context, int mode, boolean withGif) {
        List<LocalMedia> result = new ArrayList<>();
        String image = MediaStore.Files.FileColumns.MEDIA_TYPE + "=" + MediaStore.Files.FileColumns.MEDIA_TYPE_IMAGE;
        String video = MediaStore.Files.FileColumns.MEDIA_TYPE + "=" + MediaStore.Files.FileColumns.MEDIA_TYPE_VIDEO;
        String audio = MediaStore.Files.FileColumns.MEDIA_TYPE + "=" + MediaStore.Files.FileColumns.MEDIA_TYPE_AUDIO;
        String selection = mode == PictureConfig.TYPE_IMAGE ? image
                : mode == PictureConfig.TYPE_VIDEO ? video
                : mode == PictureConfig.TYPE_AUDIO ? audio
                : "(" + image + " OR " + video + ")";
        String[] projection = {MediaStore.MediaColumns.DATA, MediaStore.MediaColumns.MIME_TYPE};
        Cursor cursor = null;
        try {
            cursor = context.getContentResolver().query(MediaStore.Files.getContentUri("external"), projection,
                    selection + " AND " + MediaStore.MediaColumns.SIZE + ">0", null,
                    MediaStore.MediaColumns.DATE_ADDED + " DESC");
            while (cursor != null && cursor.moveToNext()) {
                String path = cursor.getString(0);
                String mime = cursor.getString(1);
                if (path == null || (!withGif && "image/gif".equals(mime))) {
                    continue;
                }
                LocalMedia media = new LocalMedia();
                media.setPath(path);
                media.setPictureType(mime);
                result.add(media);
            }
        } catch (RuntimeException e) {
            // No media store here (or no permission to read it): the grid stays empty.
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return result;
    }

    private LocalMedia find(String path) {
        for (LocalMedia media : items) {
            if (media.getPath() != null && media.getPath().equals(path)) {
                return media;
            }
        }
        return null;
    }

    private void onItemTap(LocalMedia media) {
        Intent in = getIntent();
        if (in.getIntExtra(EXTRA_SELECTION_MODE, PictureConfig.MULTIPLE) == PictureConfig.SINGLE) {
            selected.clear();
            selected.add(media);
            done();
            return;
        }
        if (selected.remove(media)) {
            updateDone();
        } else if (selected.size() >= in.getIntExtra(EXTRA_MAX, 9)) {
            Toast.makeText(this, "你最多可以选择" + in.getIntExtra(EXTRA_MAX, 9) + "个", Toast.LENGTH_SHORT).show();
        } else {
            selected.add(media);
            updateDone();
        }
        adapter.notifyDataSetChanged();
    }

    private void updateDone() {
        doneView.setText(selected.isEmpty() ? "完成" : "完成(" + selected.size() + "/" + getIntent().getIntExtra(EXTRA_MAX, 9) + ")");
    }

    private void done() {
        Intent in = getIntent();
        int min = in.getIntExtra(EXTRA_MIN, 0);
        if (selected.size() < Math.max(1, min)) {
            Toast.makeText(this, "请至少选择" + Math.max(1, min) + "个", Toast.LENGTH_SHORT).show();
            return;
        }
        ArrayList<LocalMedia> result = new ArrayList<>();
        for (LocalMedia media : selected) {
            if (in.getBooleanExtra(EXTRA_CROP, false) && PictureMimeType.pictureToVideo(media.getPictureType()) == PictureConfig.TYPE_IMAGE) {
                media.setCutPath(crop(media.getPath(), in.getIntExtra(EXTRA_RATIO_X, 0), in.getIntExtra(EXTRA_RATIO_Y, 0)));
            }
            result.add(media);
        }
        setResult(RESULT_OK, PictureSelector.putIntentResult(result));
        finish();
    }

    /** A centre crop of the picture to ratioX:ratioY (the whole picture if a ratio is 0) as a JPEG in the cache. */
    private String crop(String path, int ratioX, int ratioY) {
        BitmapFactory.Options bounds = new BitmapFactory.Options();
        bounds.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, bounds);
        BitmapFactory.Options options = new BitmapFactory.Options();
        while (bounds.outWidth / (options.inSampleSize * 2) >= 1080 && bounds.outHeight / (options.inSampleSize * 2) >= 1080) {
            options.inSampleSize *= 2;
        }
        Bitmap bitmap = BitmapFactory.decodeFile(path, options);
        if (bitmap == null) {
            return path;
        }
        int w = bitmap.getWidth();
        int h = bitmap.getHeight();
        if (ratioX > 0 && ratioY > 0) {
            if ((long) w * ratioY > (long) h * ratioX) {
                w = Math.max(1, h * ratioX / ratioY);
            } else {
                h = Math.max(1, w * ratioY / ratioX);
            }
        }
        Bitmap cropped = Bitmap.createBitmap(bitmap, (bitmap.getWidth() - w) / 2, (bitmap.getHeight() - h) / 2, w, h);
        File dir = new File(getCacheDir(), "picture_crop");
        dir.mkdirs();
        File out = new File(dir, "crop_" + System.nanoTime() + ".jpg");
        try (OutputStream os = new FileOutputStream(out)) {
            cropped.compress(Bitmap.CompressFormat.JPEG, 90, os);
            return out.getPath();
        } catch (Exception e) {
            return path;
        }
    }

    private void openCamera() {
        ContentValues values = new ContentValues();
        values.put(MediaStore.MediaColumns.DISPLAY_NAME, "IMG_" + System.currentTimeMillis() + ".jpg");
        values.put(MediaStore.MediaColumns.MIME_TYPE, "image/jpeg");
        cameraUri = getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
        if (cameraUri == null) {
            Toast.makeText(this, "无法保存照片", Toast.LENGTH_SHORT).show();
            return;
        }
        try {
            startActivityForResult(new Intent(MediaStore.ACTION_IMAGE_CAPTURE).putExtra(MediaStore.EXTRA_OUTPUT, cameraUri)
                    .addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION), REQUEST_CAMERA);
        } catch (ActivityNotFoundException e) {
            getContentResolver().delete(cameraUri, null, null);
            cameraUri = null;
            Toast.makeText(this, "没有可用的相机", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode != REQUEST_CAMERA || cameraUri == null) {
            return;
        }
        if (resultCode != RESULT_OK) {
            getContentResolver().delete(cameraUri, null, null);
            return;
        }
        String path = null;
        try (Cursor cursor = getContentResolver().query(cameraUri, new String[]{MediaStore.MediaColumns.DATA}, null, null, null)) {
            if (cursor != null && cursor.moveToFirst()) {
                path = cursor.getString(0);
            }
        }
        if (path == null) {
            return;
        }
        LocalMedia media = new LocalMedia();
        media.setPath(path);
        media.setPictureType("image/jpeg");
        items.add(0, media);
        onItemTap(media);
    }

    private class GridAdapter extends BaseAdapter {
        private final boolean camera;

        GridAdapter(boolean camera) {
            this.camera = camera;
        }

        @Override
        public int getCount() {
            return items.size() + (camera ? 1 : 0);
        }

        @Override
        public Object getItem(int position) {
            return camera && position == 0 ? null : items.get(position - (camera ? 1 : 0));
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            int size = parent.getWidth() > 0 ? parent.getWidth() / ((GridView) parent).getNumColumns() : dp(90);
            FrameLayout cell = new FrameLayout(PictureSelectorActivity.this);
            cell.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, size));
            cell.setBackgroundColor(Color.parseColor("#E0E0E0"));
            final LocalMedia media = (LocalMedia) getItem(position);
            if (media == null) {
                TextView label = new TextView(PictureSelectorActivity.this);
                label.setText("拍照");
                label.setGravity(Gravity.CENTER);
                label.setTextColor(Color.DKGRAY);
                cell.addView(label, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                cell.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        openCamera();
                    }
                });
                return cell;
            }
            ImageView image = new ImageView(PictureSelectorActivity.this);
            image.setScaleType(ImageView.ScaleType.CENTER_CROP);
            cell.addView(image, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            Intent in = getIntent();
            Glide.with(PictureSelectorActivity.this).load(new File(media.getPath()))
                    .apply(RequestOptions.overrideOf(in.getIntExtra(EXTRA_THUMB_W, 160), in.getIntExtra(EXTRA_THUMB_H, 160)).centerCrop())
                    .into(image);
            int type = PictureMimeType.pictureToVideo(media.getPictureType());
            if (type != PictureConfig.TYPE_IMAGE) {
                TextView kind = new TextView(PictureSelectorActivity.this);
                kind.setText(type == PictureConfig.TYPE_VIDEO ? "视频" : "音频");
                kind.setTextColor(Color.WHITE);
                kind.setBackgroundColor(Color.parseColor("#80000000"));
                cell.addView(kind, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM | Gravity.START));
            }
            int index = selected.indexOf(media);
            TextView check = new TextView(PictureSelectorActivity.this);
            check.setGravity(Gravity.CENTER);
            check.setTextColor(Color.WHITE);
            check.setText(index >= 0 ? String.valueOf(index + 1) : "");
            check.setBackgroundColor(index >= 0 ? Color.parseColor("#1AAD19") : Color.parseColor("#66000000"));
            cell.addView(check, new FrameLayout.LayoutParams(dp(22), dp(22), Gravity.TOP | Gravity.END));
            cell.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onItemTap(media);
                }
            });
            return cell;
        }
    }

    // ---- preview ----

    private void showPreview() {
        final List<LocalMedia> medias = medias(getIntent());
        final TextView title = barText("");
        title.setGravity(Gravity.CENTER);
        ViewPager pager = new ViewPager(this);
        pager.setBackgroundColor(Color.BLACK);
        pager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return medias.size();
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                ImageView image = new ImageView(PictureSelectorActivity.this);
                image.setScaleType(ImageView.ScaleType.FIT_CENTER);
                String path = medias.get(position).getPath();
                Glide.with(PictureSelectorActivity.this).load(path != null && path.startsWith("/") ? new File(path) : path).into(image);
                image.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        finish();
                    }
                });
                container.addView(image);
                return image;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }
        });
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                title.setText((position + 1) + "/" + medias.size());
            }
        });
        int position = Math.max(0, Math.min(getIntent().getIntExtra(EXTRA_POSITION, 0), medias.size() - 1));
        pager.setCurrentItem(position);
        title.setText(medias.isEmpty() ? "" : (position + 1) + "/" + medias.size());
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(Color.BLACK);
        root.addView(title, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, dp(48)));
        root.addView(pager, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f));
        setContentView(root);
    }

    // ---- player ----

    private void showPlayer() {
        String path = getIntent().getStringExtra(EXTRA_PATH);
        FrameLayout root = new FrameLayout(this);
        root.setBackgroundColor(Color.BLACK);
        VideoView video = new VideoView(this);
        root.addView(video, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, Gravity.CENTER));
        setContentView(root);
        if (path == null || path.isEmpty()) {
            Toast.makeText(this, "没有可播放的文件", Toast.LENGTH_SHORT).show();
            finish();
            return;
        }
        MediaController controller = new MediaController(this);
        controller.setAnchorView(video);
        video.setMediaController(controller);
        video.setVideoURI(path.startsWith("/") ? Uri.fromFile(new File(path)) : Uri.parse(path));
        video.start();
    }

    // ---- helpers ----

    @SuppressWarnings("unchecked")
    private static List<LocalMedia> medias(Intent in) {
        Object list = in.getSerializableExtra(EXTRA_MEDIAS);
        return list instanceof List ? (List<LocalMedia>) list : new ArrayList<LocalMedia>();
    }

    private TextView barText(String text) {
        TextView tv = new TextView(this);
        tv.setText(text);
        tv.setTextColor(Color.WHITE);
        tv.setTextSize(16);
        tv.setPadding(dp(14), 0, dp(14), 0);
        tv.setGravity(Gravity.CENTER_VERTICAL);
        return tv;
    }

    private int dp(int value) {
        return (int) (value * getResources().getDisplayMetrics().density + 0.5f);
    }
}
