package club.dorririo.app.xuhtdx0.photoeditor;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import club.dorririo.app.xuhtdx0.R;
import club.dorririo.app.xuhtdx0.ui.activity.BaseActivity;
import club.dorririo.app.xuhtdx0.utils.StringUtil;
import club.dorririo.app.xuhtdx0.utils.ToastUtil;
import club.dorririo.app.xuhtdx0.utils.Utils;

import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;

import java.util.List;

/**
 * 编辑图片: picks one picture from the album, writes the entered text onto its lower part and
 * saves the result to the album.
 */
public class EditImageActivity extends BaseActivity {

    ImageView editImg;
    EditText textEt;
    Bitmap bitmap;
    private static final int PERMISSION_REQUEST_CODE = 1101;

    @Override
    protected void loadContentView() {
        mContext = this;
        setContentView(R.layout.activity_edit_image);
        initTitlebar("编辑图片", R.mipmap.nav_btn_back, 0, "保存");
        editImg = findViewById(R.id.edit_img);
        textEt = findViewById(R.id.text_et);
        editImg.setOnClickListener(this);
        findViewById(R.id.add_text_tv).setOnClickListener(this);
    }

    @Override
    protected void initView() {

    }

    @Override
    protected void initData() {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.img_left:
                finish();
                break;
            case R.id.edit_img:
                if (ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
                    openGallery();
                } else {
                    ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE,
                            Manifest.permission.WRITE_EXTERNAL_STORAGE}, PERMISSION_REQUEST_CODE);
                }
                break;
            case R.id.add_text_tv:
                if (bitmap == null) {
                    ToastUtil.ToastMsgShort(mContext, "请先选择图片");
                } else if (StringUtil.isEmpty(textEt.getText().toString())) {
                    ToastUtil.ToastMsgShort(mContext, "请输入文字");
                } else {
                    bitmap = drawText(bitmap, textEt.getText().toString());
                    editImg.setImageBitmap(bitmap);
                }
                break;
            case R.id.tv_right:
                if (bitmap == null) {
                    ToastUtil.ToastMsgShort(mContext, "请先选择图片");
                } else {
                    Utils.saveBitmap2file(bitmap, this);
                }
                break;
        }
    }

    void openGallery() {
        PictureSelector.create(this)
                .openGallery(PictureMimeType.ofImage())
                .theme(R.style.picture_QQ_style)
                .maxSelectNum(1)
                .minSelectNum(1)
                .selectionMode(PictureConfig.SINGLE)
                .isCamera(true)
                .forResult(PictureConfig.CHOOSE_REQUEST);
    }

    /**
     * Returns a copy of the picture with the text in white over a dark band near the bottom,
     * sized to a twentieth of the picture's width.
     */
    static Bitmap drawText(Bitmap source, String text) {
        Bitmap result = source.copy(Bitmap.Config.ARGB_8888, true);
        Canvas canvas = new Canvas(result);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        float size = Math.max(12, result.getWidth() / 20f);
        paint.setTextSize(size);
        float width = paint.measureText(text);
        float x = (result.getWidth() - width) / 2;
        float y = result.getHeight() - size;
        paint.setColor(Color.argb(120, 0, 0, 0));
        canvas.drawRect(x - size / 2, y - size * 1.2f, x + width + size / 2, y + size / 2, paint);
        paint.setColor(Color.WHITE);
        canvas.drawText(text, x, y, paint);
        return result;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == PictureConfig.CHOOSE_REQUEST && resultCode == RESULT_OK) {
            List<LocalMedia> selectList = PictureSelector.obtainMultipleResult(data);
            if (selectList.size() > 0) {
                bitmap = BitmapFactory.decodeFile(selectList.get(0).getPath());
                editImg.setImageBitmap(bitmap);
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == PERMISSION_REQUEST_CODE && grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            openGallery();
        }
    }
}
