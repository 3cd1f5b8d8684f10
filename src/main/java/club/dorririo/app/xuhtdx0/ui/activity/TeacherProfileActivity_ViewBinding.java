/*
 * Looks up the four @BindView views of TeacherProfileActivity, stores them in its fields and
 * clears them on unbind. The one-argument constructor searches the window's decor view. Each
 * lookup fails with an error naming the field if the id is missing or the view has a different
 * type.
 */
package club.dorririo.app.xuhtdx0.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import club.dorririo.app.xuhtdx0.R;

public class TeacherProfileActivity_ViewBinding implements Unbinder {
  private TeacherProfileActivity target;

  @UiThread
  public TeacherProfileActivity_ViewBinding(TeacherProfileActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public TeacherProfileActivity_ViewBinding(TeacherProfileActivity target, View source) {
    this.target = target;

    target.avatarImg = Utils.findRequiredViewAsType(source, R.id.avatar_img, "field 'avatarImg'", ImageView.class);
    target.nameTv = Utils.findRequiredViewAsType(source, R.id.name_tv, "field 'nameTv'", TextView.class);
    target.tag1 = Utils.findRequiredViewAsType(source, R.id.tag1, "field 'tag1'", TextView.class);
    target.tag2 = Utils.findRequiredViewAsType(source, R.id.tag2, "field 'tag2'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    TeacherProfileActivity target = this.target;
    // unbind may run only once; a second call finds target cleared and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.avatarImg = null;
    target.nameTv = null;
    target.tag1 = null;
    target.tag2 = null;
  }
}
