package club.dorririo.app.xuhtdx0.utils.album;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import club.dorririo.app.xuhtdx0.R;

import java.util.ArrayList;
import java.util.LinkedHashMap;

/**
 * The album's folder list over the picture grid: one row per folder with its picture count. A
 * tap hides the list and hands the folder's pictures to the listener.
 */
public class ImageFolderView extends RecyclerView {
    public interface OnFolderSelectListener {
        void onFolderSelect(String name, ArrayList<Image> images);
    }

    public ImageFolderView(Context context) {
        this(context, null);
    }

    public ImageFolderView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setLayoutManager(new LinearLayoutManager(context));
        setBackgroundColor(Color.WHITE);
    }

    public void setFolders(final LinkedHashMap<String, ArrayList<Image>> folders, final OnFolderSelectListener listener) {
        setAdapter(new CommonRecycleAdapter<String>(getContext(), new ArrayList<>(folders.keySet()), R.layout.item_image_folder) {
            @Override
            protected void convert(CommonViewHolder holder, final String name, int position) {
                ((TextView) holder.getView(R.id.tv_folder_name)).setText(name + "（" + folders.get(name).size() + "）");
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        setVisibility(GONE);
                        listener.onFolderSelect(name, folders.get(name));
                    }
                });
            }
        });
    }
}
