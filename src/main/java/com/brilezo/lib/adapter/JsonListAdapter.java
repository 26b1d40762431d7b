package com.brilezo.lib.adapter;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.brilezo.lib.R;
import com.brilezo.lib.models.Application;
import com.bumptech.glide.Glide;

import java.util.ArrayList;
import java.util.List;

/**
 * Cells of an app grid (the home screen's more apps, the share screen's share apps): icon and name;
 * a tap opens the app's URL. It keeps its own copy of the list, since MainActivity cuts the response
 * list to six after setting it.
 */
public class JsonListAdapter extends BaseAdapter {
    private Context context;
    List<Application> items;

    public JsonListAdapter(Context context, List<Application> items) {
        this.context = context;
        this.items = new ArrayList<>(items);
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Application getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.row_moreapps, parent, false);
        }
        ImageView icon = convertView.findViewById(R.id.imgIcon);
        TextView appTitle = convertView.findViewById(R.id.txtAppName);
        Glide.with(context)
                .load(items.get(position).getIcon())
                .placeholder(R.drawable.placeholder)
                .into(icon);
        appTitle.setText(items.get(position).getAppName());
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(items.get(position).getAppUrl()));
                context.startActivity(intent);
            }
        });
        return convertView;
    }
}
