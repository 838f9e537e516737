package com.gardarel.vr.download;

import android.os.Bundle;
import android.text.format.Formatter;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.gardarel.vr.R;
import com.gardarel.vr.activity.ParentActivity;
import com.gardarel.vr.util.StoragePaths;
import com.gardarel.vr.widget.MessageDialog;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Cache and downloads: lists the files the app keeps under its cache folder (downloaded
 * material, cropped and shot images) and the app's internal cache, with their sizes. A tap on a
 * file deletes it after confirmation; "清除缓存" deletes them all.
 */
@ContentView(R.layout.activity_download)
public class DownloadActivity extends ParentActivity {

    @ViewInject(R.id.tvCacheSize)
    private TextView tvCacheSize;

    @ViewInject(R.id.lvCacheFiles)
    private ListView lvCacheFiles;

    @ViewInject(R.id.tvEmpty)
    private TextView tvEmpty;

    private final List<File> files = new ArrayList<>();
    private final List<String> labels = new ArrayList<>();
    private ArrayAdapter<String> adapter;

    @Event(R.id.tvClearCache)
    private void tvClearCacheOnClick(View view) {
        if (files.isEmpty()) {
            showToast("暂无缓存");
            return;
        }
        confirmDelete("确定清除全部缓存吗?", new ArrayList<>(files));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setCustomTitle("缓存管理");
        adapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, labels);
        lvCacheFiles.setAdapter(adapter);
        lvCacheFiles.setEmptyView(tvEmpty);
        lvCacheFiles.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                List<File> one = new ArrayList<>();
                one.add(files.get(position));
                confirmDelete("确定删除 " + files.get(position).getName() + " 吗?", one);
            }
        });
        refresh();
    }

    private void confirmDelete(String message, final List<File> targets) {
        final MessageDialog dialog = new MessageDialog(this);
        dialog.setMessageText(message);
        dialog.setConfirmText("删除");
        dialog.setCancelText("取消");
        dialog.setConfirmListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                for (File file : targets) {
                    delete(file);
                }
                refresh();
                showToast("已清除");
            }
        });
        dialog.setCancelListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    private void refresh() {
        files.clear();
        labels.clear();
        long total = 0;
        for (File dir : new File[]{new File(StoragePaths.getCacheDir()), getCacheDir(), getExternalCacheDir()}) {
            File[] children = dir == null ? null : dir.listFiles();
            if (children == null) {
                continue;
            }
            for (File child : children) {
                long size = sizeOf(child);
                total += size;
                files.add(child);
                labels.add(child.getName() + "    " + Formatter.formatFileSize(this, size));
            }
        }
        tvCacheSize.setText("缓存大小: " + Formatter.formatFileSize(this, total));
        adapter.notifyDataSetChanged();
    }

    private static long sizeOf(File file) {
        if (file.isFile()) {
            return file.length();
        }
        long size = 0;
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                size += sizeOf(child);
            }
        }
        return size;
    }

    private static void delete(File file) {
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                delete(child);
            }
        }
        file.delete();
    }
}
