/*
 * Generated-style ButterKnife binder that wires SelectImageActivity's views, fields and click
 * handlers from a root view, then releases them on unbind. The constructor looks up each view by
 * id, assigns it to the activity's field and, for the four TextViews, installs a debouncing click
 * listener that forwards to onViewClicked. References to those four clickable views are kept so
 * unbind can detach their listeners later. unbind must run at most once per binding.
 */
package club.dorririo.app.xuhtdx0.utils.album;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import club.dorririo.app.xuhtdx0.R;

public class SelectImageActivity_ViewBinding implements Unbinder {
  private SelectImageActivity target;

  private View tvBackView;
  private View tvOkView;
  private View tvPhotoView;
  private View tvPreviewView;

  public SelectImageActivity_ViewBinding(SelectImageActivity target) {
    // Searches the window's decor view, so the activity's content view must already be set or the
    // required lookups fail.
    this(target, target.getWindow().getDecorView());
  }

  public SelectImageActivity_ViewBinding(final SelectImageActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws with this description when the id is absent, so every listed view
    // must exist in the layout.
    view = Utils.findRequiredView(source, R.id.tv_back, "field 'mTvBack' and method 'onViewClicked'");
    target.mTvBack = Utils.castView(view, R.id.tv_back, "field 'mTvBack'", TextView.class);
    tvBackView = view;
    // The debouncing listener ignores rapid repeat clicks; all four buttons share the single
    // onViewClicked handler, which must tell them apart by the view's id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_ok, "field 'mTvSelectCount' and method 'onViewClicked'");
    target.mTvSelectCount = Utils.castView(view, R.id.tv_ok, "field 'mTvSelectCount'", TextView.class);
    tvOkView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // The list and folder views are only assigned to fields, with no listener, so they need no
    // entry among the stored click views.
    target.mRvImage = Utils.findRequiredViewAsType(source, R.id.rv, "field 'mRvImage'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.tv_photo, "field 'mTvPhoto' and method 'onViewClicked'");
    target.mTvPhoto = Utils.castView(view, R.id.tv_photo, "field 'mTvPhoto'", TextView.class);
    tvPhotoView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_preview, "field 'mTvPreview' and method 'onViewClicked'");
    target.mTvPreview = Utils.castView(view, R.id.tv_preview, "field 'mTvPreview'", TextView.class);
    tvPreviewView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.mImageFolderView = Utils.findRequiredViewAsType(source, R.id.image_folder_view, "field 'mImageFolderView'", ImageFolderView.class);
  }

  @Override
  public void unbind() {
    SelectImageActivity target = this.target;
    // A second unbind call throws here, because target was cleared on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTvBack = null;
    target.mTvSelectCount = null;
    target.mRvImage = null;
    target.mTvPhoto = null;
    target.mTvPreview = null;
    target.mImageFolderView = null;

    // Detaching listeners drops the anonymous handlers, which capture target, so the views no
    // longer hold the activity.
    tvBackView.setOnClickListener(null);
    tvBackView = null;
    tvOkView.setOnClickListener(null);
    tvOkView = null;
    tvPhotoView.setOnClickListener(null);
    tvPhotoView = null;
    tvPreviewView.setOnClickListener(null);
    tvPreviewView = null;
  }
}
