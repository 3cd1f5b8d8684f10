package club.dorririo.app.xuhtdx0.utils.album;

import android.Manifest;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import club.dorririo.app.xuhtdx0.R;
import club.dorririo.app.xuhtdx0.utils.GlideLoadUtils;
import club.dorririo.app.xuhtdx0.utils.ToastUtil;

import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.entity.LocalMedia;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

/**
 * The album picker. It reads the device's pictures (and videos, after setVideo(true)) from the
 * media store, newest first, in a grid of four columns; "所有图片" holds them all and the folder
 * button (tv_photo) narrows the grid to one folder. A tap on a cell selects or unselects it, up
 * to setMaxSize items; the cell shows its place in the selection. tv_preview shows the selection
 * full screen; tv_ok returns it as PictureSelector's result (read back with
 * PictureSelector.obtainMultipleResult) and closes.
 */
public class SelectImageActivity extends AppCompatActivity {
    private static final int PERMISSION_CODE = 1201;
    private static final String ALL = "所有图片";
    private static int maxSize = 9;
    private static boolean video;

    TextView mTvBack;
    TextView mTvSelectCount;
    RecyclerView mRvImage;
    TextView mTvPhoto;
    TextView mTvPreview;
    ImageFolderView mImageFolderView;

    private final ArrayList<Image> shown = new ArrayList<>();
    private final ArrayList<Image> selected = new ArrayList<>();
    private CommonRecycleAdapter<Image> adapter;

    public static void setMaxSize(int size) {
        maxSize = size;
    }

    public static void setVideo(boolean isVideo) {
        video = isVideo;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_image);
        ButterKnife.bind(this);
        mRvImage.setLayoutManager(new GridLayoutManager(this, 4));
        adapter = new CommonRecycleAdapter<Image>(this, shown, R.layout.item_select_image) {
            @Override
            protected void convert(CommonViewHolder holder, final Image image, int position) {
                GlideLoadUtils.getInstance().glideLoad(mContext, image.getPath(), (ImageView) holder.getView(R.id.iv_image));
                TextView check = (TextView) holder.getView(R.id.tv_check);
                int index = selected.indexOf(image);
                check.setText(index < 0 ? "" : String.valueOf(index + 1));
                check.setBackgroundColor(index < 0 ? 0x66000000 : Color.parseColor("#2BB673"));
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        toggle(image);
                    }
                });
            }
        };
        mRvImage.setAdapter(adapter);
        mTvPhoto.setText(ALL);
        updateCount();
        String[] permissions = permissions();
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(this, permission) != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(this, permissions, PERMISSION_CODE);
                return;
            }
        }
        load();
    }

    private static String[] permissions() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            return video ? new String[]{Manifest.permission.READ_MEDIA_IMAGES, Manifest.permission.READ_MEDIA_VIDEO}
                    : new String[]{Manifest.permission.READ_MEDIA_IMAGES};
        }
        return new String[]{Manifest.permission.READ_EXTERNAL_STORAGE};
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode != PERMISSION_CODE) {
            return;
        }
        for (int result : grantResults) {
            if (result != PackageManager.PERMISSION_GRANTED) {
                ToastUtil.ToastMsgShort(this, "没有读取相册的权限");
                return;
            }
        }
        load();
    }

    private void load() {
        Observable.create(new ObservableOnSubscribe<LinkedHashMap<String, ArrayList<Image>>>() {
            @Override
            public void subscribe(ObservableEmitter<LinkedHashMap<String, ArrayList<Image>>> emitter) throws Exception {
                emitter.onNext(query());
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<LinkedHashMap<String, ArrayList<Image>>>() {
                    @Override
                    public void accept(LinkedHashMap<String, ArrayList<Image>> folders) throws Exception {
                        show(ALL, folders.get(ALL));
                        mImageFolderView.setFolders(folders, new ImageFolderView.OnFolderSelectListener() {
                            @Override
                            public void onFolderSelect(String name, ArrayList<Image> images) {
                                show(name, images);
                            }
                        });
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        ToastUtil.ToastMsgShort(SelectImageActivity.this, "没有读取相册的权限");
                    }
                });
    }

    /** The pictures (and videos) of the media store, newest first: all of them under ALL, then by folder. */
    private LinkedHashMap<String, ArrayList<Image>> query() {
        LinkedHashMap<String, ArrayList<Image>> folders = new LinkedHashMap<>();
        ArrayList<Image> all = new ArrayList<>();
        folders.put(ALL, all);
        String type = MediaStore.Files.FileColumns.MEDIA_TYPE;
        String selection = video ? type + "=? OR " + type + "=?" : type + "=?";
        String[] args = video ? new String[]{String.valueOf(MediaStore.Files.FileColumns.MEDIA_TYPE_IMAGE),
                String.valueOf(MediaStore.Files.FileColumns.MEDIA_TYPE_VIDEO)}
                : new String[]{String.valueOf(MediaStore.Files.FileColumns.MEDIA_TYPE_IMAGE)};
        String[] columns = {MediaStore.MediaColumns._ID, MediaStore.MediaColumns.DATA, MediaStore.MediaColumns.MIME_TYPE,
                MediaStore.Images.ImageColumns.BUCKET_DISPLAY_NAME};
        Cursor cursor = getContentResolver().query(MediaStore.Files.getContentUri("external"), columns, selection, args,
                MediaStore.MediaColumns.DATE_ADDED + " DESC");
        if (cursor == null) {
            return folders;
        }
        try {
            while (cursor.moveToNext()) {
                Image image = new Image();
                image.setId(cursor.getLong(0));
                image.setPath(cursor.getString(1));
                image.setMimeType(cursor.getString(2));
                String folder = cursor.getString(3) == null ? "" : cursor.getString(3);
                all.add(image);
                if (!folders.containsKey(folder)) {
                    folders.put(folder, new ArrayList<Image>());
                }
                folders.get(folder).add(image);
            }
        } finally {
            cursor.close();
        }
        return folders;
    }

    private void show(String folder, List<Image> images) {
        mTvPhoto.setText(folder);
        shown.clear();
        shown.addAll(images);
        adapter.notifyDataSetChanged();
    }

    private void toggle(Image image) {
        if (selected.contains(image)) {
            selected.remove(image);
        } else if (selected.size() >= maxSize) {
            ToastUtil.ToastMsgShort(this, "最多只能选择" + maxSize + "个");
            return;
        } else {
            selected.add(image);
        }
        adapter.notifyDataSetChanged();
        updateCount();
    }

    private void updateCount() {
        int n = selected.size();
        mTvSelectCount.setText(n == 0 ? "完成" : "完成(" + n + "/" + maxSize + ")");
        mTvPreview.setText(n == 0 ? "预览" : "预览(" + n + ")");
    }

    private List<LocalMedia> selectedMedia() {
        List<LocalMedia> medias = new ArrayList<>();
        for (Image image : selected) {
            LocalMedia media = new LocalMedia();
            media.setPath(image.getPath());
            media.setPictureType(image.getMimeType());
            medias.add(media);
        }
        return medias;
    }

    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_back:
                finish();
                break;
            case R.id.tv_ok:
                if (!selected.isEmpty()) {
                    setResult(RESULT_OK, PictureSelector.putIntentResult(selectedMedia()));
                    finish();
                }
                break;
            case R.id.tv_photo:
                mImageFolderView.setVisibility(mImageFolderView.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
                break;
            case R.id.tv_preview:
                if (!selected.isEmpty()) {
                    PictureSelector.create(this).themeStyle(R.style.picture_QQ_style).openExternalPreview(0, selectedMedia());
                }
                break;
        }
    }
}
