// Stand-in for the chs file picker's FilePickerActivity (com.chs.filepicker, not served; manifest
// entry com.chs.filepicker.filepicker.FilePickerActivity): browses the folders of the shared storage
// and marks files; the marked files are kept in PickerManager.getInstance().files, which the caller
// reads when this screen closes ("确定" closes with RESULT_OK, back at the top folder with
// RESULT_CANCELED).
package com.chs.filepicker.filepicker;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Environment;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.chs.filepicker.filepicker.model.FileEntity;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class FilePickerActivity extends Activity {
    private final List<File> entries = new ArrayList<>();
    private File root;
    private File current;
    private TextView pathView;
    private ArrayAdapter<File> adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        root = Environment.getExternalStorageDirectory();
        LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setBackgroundColor(Color.WHITE);
        LinearLayout bar = new LinearLayout(this);
        bar.setGravity(Gravity.CENTER_VERTICAL);
        pathView = new TextView(this);
        pathView.setPadding(24, 0, 24, 0);
        TextView ok = new TextView(this);
        ok.setText("确定");
        ok.setPadding(24, 0, 24, 0);
        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setResult(RESULT_OK);
                finish();
            }
        });
        bar.addView(pathView, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1f));
        bar.addView(ok, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));
        layout.addView(bar, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (int) (48 * getResources().getDisplayMetrics().density)));
        ListView list = new ListView(this);
        adapter = new ArrayAdapter<File>(this, android.R.layout.simple_list_item_1, entries) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                TextView tv = (TextView) super.getView(position, convertView, parent);
                File file = entries.get(position);
                tv.setText(file.isDirectory() ? file.getName() + "/" : (picked(file) >= 0 ? "✓ " : "") + file.getName());
                tv.setTextColor(picked(file) >= 0 ? Color.parseColor("#1AAD19") : Color.BLACK);
                return tv;
            }
        };
        list.setAdapter(adapter);
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                File file = entries.get(position);
                if (file.isDirectory()) {
                    show(file);
                    return;
                }
                List<FileEntity> files = PickerManager.getInstance().files;
                int index = picked(file);
                if (index >= 0) {
                    files.remove(index);
                } else {
                    files.add(new FileEntity(file));
                }
                adapter.notifyDataSetChanged();
            }
        });
        layout.addView(list, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f));
        setContentView(layout);
        show(root);
    }

    private int picked(File file) {
        List<FileEntity> files = PickerManager.getInstance().files;
        for (int i = 0; i < files.size(); i++) {
            if (files.get(i).getPath().equals(file.getPath())) {
                return i;
            }
        }
        return -1;
    }

    /** Lists a folder: sub-folders first, then files, each by name; hidden ones are left out. */
    private void show(File dir) {
        current = dir;
        pathView.setText(dir.getPath());
        entries.clear();
        File[] children = dir.listFiles();
        if (children != null) {
            for (File child : children) {
                if (!child.isHidden()) {
                    entries.add(child);
                }
            }
        }
        Collections.sort(entries, new Comparator<File>() {
            @Override
            public int compare(File a, File b) {
                if (a.isDirectory() != b.isDirectory()) {
                    return a.isDirectory() ? -1 : 1;
                }
                return a.getName().compareToIgnoreCase(b.getName());
            }
        });
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onBackPressed() {
        if (current != null && !current.equals(root) && current.getParentFile() != null) {
            show(current.getParentFile());
        } else {
            super.onBackPressed();
        }
    }
}
