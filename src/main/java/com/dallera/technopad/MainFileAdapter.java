/*
 * List adapter that turns a list of files into single-line text rows showing each file name, with
 * the row position doubling as the item id.
 */
package com.dallera.technopad;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.io.File;
import java.util.List;

/**
 * Rows of files, each showing the file's name. It keeps the very list it is given, so a caller
 * that changes that list in place only has to call notifyDataSetChanged.
 */
public class MainFileAdapter extends BaseAdapter {

    private List<File> files;
    private Context context;

    public MainFileAdapter(List<File> files, Context context) {
        this.files = files;
        this.context = context;
    }

    public int getCount() {
        return files.size();
    }

    public Object getItem(int i) {
        return files.get(i);
    }

    public long getItemId(int i) {
        return i;
    }

    /**
     * Every row this adapter makes is the platform's simple_list_item_1, which is a TextView, so a
     * recycled row can be cast back. The text is always reset, so a reused row never keeps an old
     * name.
     */
    public View getView(int i, View convertView, ViewGroup parent) {
        TextView row = (TextView) convertView;
        if (row == null) {
            row = (TextView) LayoutInflater.from(context).inflate(android.R.layout.simple_list_item_1, parent, false);
        }
        row.setText(files.get(i).getName());
        return row;
    }
}
