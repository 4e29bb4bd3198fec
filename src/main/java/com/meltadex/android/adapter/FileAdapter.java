package com.meltadex.android.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * The files and folders of a local folder, one row each with its name: folders first, then
 * files, each by name.
 */
public class FileAdapter extends BaseAdapter {

    private static final Comparator<File> FOLDERS_FIRST = new Comparator<File>() {
        @Override
        public int compare(File a, File b) {
            if (a.isDirectory() != b.isDirectory()) {
                return a.isDirectory() ? -1 : 1;
            }
            return a.getName().compareToIgnoreCase(b.getName());
        }
    };

    private final LayoutInflater mInflater;
    private final List<File> mFiles = new ArrayList<>();

    public FileAdapter(Context context, List<File> files) {
        mInflater = LayoutInflater.from(context);
        setFiles(files);
    }

    /** Shows these files instead. */
    public void setFiles(List<File> files) {
        mFiles.clear();
        mFiles.addAll(files);
        Collections.sort(mFiles, FOLDERS_FIRST);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mFiles.size();
    }

    @Override
    public File getItem(int position) {
        return mFiles.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView != null ? convertView
                : mInflater.inflate(android.R.layout.simple_list_item_1, parent, false);
        File file = getItem(position);
        ((TextView) view.findViewById(android.R.id.text1))
                .setText(file.isDirectory() ? file.getName() + "/" : file.getName());
        return view;
    }
}
