package club.dorririo.app.xuhtdx0.utils;

import android.app.Activity;
import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.manager.Lifecycle;
import com.bumptech.glide.manager.LifecycleListener;
import com.bumptech.glide.manager.RequestManagerTreeNode;

import java.util.Collections;
import java.util.Set;

/**
 * Entry of the app's Glide API (written by hand: no Glide annotation processor runs in this
 * build). Every with(...) gives the one application-wide GlideRequests, whose requests live as
 * long as the app; the callers check themselves that their screen is still alive.
 */
public final class GlideApp {
    private static GlideRequests requests;

    private GlideApp() {
    }

    @NonNull
    public static synchronized GlideRequests with(@NonNull Context context) {
        if (requests == null) {
            Context app = context.getApplicationContext() != null ? context.getApplicationContext() : context;
            requests = new GlideRequests(Glide.get(app), new Lifecycle() {
                @Override
                public void addListener(@NonNull LifecycleListener listener) {
                    listener.onStart();
                }

                @Override
                public void removeListener(@NonNull LifecycleListener listener) {
                }
            }, new RequestManagerTreeNode() {
                @NonNull
                @Override
                public Set<RequestManager> getDescendants() {
                    return Collections.emptySet();
                }
            }, app);
        }
        return requests;
    }

    @NonNull
    public static GlideRequests with(@NonNull Activity activity) {
        return with((Context) activity);
    }

    @NonNull
    public static GlideRequests with(@NonNull Fragment fragment) {
        return with(fragment.getActivity());
    }

    @NonNull
    public static GlideRequests with(@NonNull android.app.Fragment fragment) {
        return with(fragment.getActivity());
    }
}
