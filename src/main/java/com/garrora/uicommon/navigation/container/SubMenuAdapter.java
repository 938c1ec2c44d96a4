/*
 * Backs the submenu popup list. Each row is inflated from navigation_item_sub_menu, with its icon
 * and text views cached in a ViewHolder stored as the row's tag. items is the same list that
 * ArrayAdapter holds, so setData's clear and addAll change what getItem and getCount return.
 * ViewHolder.bindItem hides the icon when there is none and prefers a text string over a text
 * resource.
 */
package com.garrora.uicommon.navigation.container;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.garrora.uicommon.R;
import com.garrora.uicommon.navigation.base.SubMenuItem;

import java.util.List;

/**
 * 子菜单adapter
 */
public class SubMenuAdapter extends ArrayAdapter<SubMenuItem> {

    private List<SubMenuItem> items;

    public SubMenuAdapter(@NonNull Context context, @NonNull List<SubMenuItem> objects) {
        super(context, R.layout.navigation_item_sub_menu,  objects);
        // This keeps a reference to the list ArrayAdapter uses, not a copy, so the list must be
        // mutable for setData to work.
        this.items = objects;
    }

    @NonNull
    @Override
    public View getView(int position, @Nullable View convertView, @NonNull ViewGroup parent) {
        View view;
        ViewHolder holder;

        // A recycled row already carries its ViewHolder in its tag, so findViewById runs only when
        // a row is first inflated.
        if (convertView == null) {
            holder = new ViewHolder();
            view = LayoutInflater.from(getContext()).inflate(R.layout.navigation_item_sub_menu, parent, false);
            holder.bindViews(view);
            view.setTag(holder);
        } else {
            view = convertView;
            holder = (ViewHolder) view.getTag();
        }
        SubMenuItem item = getItem(position);
        holder.bindItem(item);
        return view;
    }

    public void setData(List<SubMenuItem> data) {
        // The clear runs before addAll, so passing this adapter's own list as data would leave it
        // empty.
        items.clear();
        items.addAll(data);
        notifyDataSetChanged();
    }

    static class ViewHolder {
        ImageView icon;
        TextView text;

        void bindViews(View view) {
            icon = view.findViewById(R.id.iv_item);
            text = view.findViewById(R.id.tv_item);
        }

        void bindItem(SubMenuItem subMenuItem) {
            int iconResId = subMenuItem.getIconResId();
            if (iconResId != 0) {
                icon.setImageResource(iconResId);
            }
            // An icon of 0 hides the image with GONE so the text takes its place.
            icon.setVisibility(iconResId == 0 ? View.GONE : View.VISIBLE);

            String itemText = subMenuItem.getText();
            int textResId = subMenuItem.getTextResId();
            // A text string beats a text resource. When neither is set, the text view is left
            // unchanged.
            if (!TextUtils.isEmpty(itemText)) {
                text.setText(itemText);
            } else if (textResId != 0) {
                text.setText(textResId);
            }
        }
    }
}
