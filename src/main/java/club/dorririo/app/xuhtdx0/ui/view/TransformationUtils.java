/*
 * A Glide ImageViewTarget sets the loaded bitmap into the ImageView. It then sets the view's
 * height so the image keeps its aspect ratio at the view's current width.
 */
package club.dorririo.app.xuhtdx0.ui.view;

import android.graphics.Bitmap;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.request.target.ImageViewTarget;

public class TransformationUtils extends ImageViewTarget<Bitmap> {
    private  ImageView target;
    public TransformationUtils(ImageView target) {
        super(target);
        this.target=target;
    }
    @Override
    protected void setResource(Bitmap bitmap) {
        view.setImageBitmap(bitmap);//这里是ImageViewTarget里面的一个protect属性view，即我们在Glide里用into传入的控件
        float imgW = bitmap.getWidth();//这个bitmap是加载成功后传过来的，所以这个bitmap的参数就是imgView显示图片的真实参数
        float imgH = bitmap.getHeight();
        float ivW = (float) (target.getWidth() * 0.1);
        // The two 0.1 factors cancel, so scale is the view width divided by the bitmap width. For
        // example, a 540 px wide view and a 1080x720 bitmap give scale 0.5 and height 360. A view
        // not yet laid out has width 0, which gives height 0.
        float scale = ivW / (float) (imgW * 0.1);//图片宽度的缩放比例
        int newH = (int) ((imgH) * scale);//imgHeight乘以缩放比例，得出img缩放后真实高度
        ViewGroup.LayoutParams lp = target.getLayoutParams();
        lp.height = newH;
        target.setLayoutParams(lp);
    }
}
