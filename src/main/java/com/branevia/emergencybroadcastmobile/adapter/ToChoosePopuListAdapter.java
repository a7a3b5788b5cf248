/*
 * Backs a ListView-style popup of text choices, one row per string in data. Each row is marked by
 * the Boolean at the same index in selectList. getView reuses row views through a ViewHolder kept
 * in the view's tag, then sets each row's text and picks the drawable variant from its selection
 * flag. Both lists are held by reference, so after changing them a call to notifyDataSetChanged or
 * setCurItemSelect redraws the rows.
 */
package com.branevia.emergencybroadcastmobile.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.branevia.emergencybroadcastmobile.R;
import com.branevia.emergencybroadcastmobile.utils.UiUtil;

import java.util.ArrayList;
import java.util.List;

public class ToChoosePopuListAdapter extends BaseAdapter {
    private Context context;
    private ArrayList<String> data;
    private List<Boolean> selectList;
    private int selectItemIndex = 0;

    public ToChoosePopuListAdapter(Context context, ArrayList<String> data, List<Boolean> selectList) {
        this.context = context;
        this.data = data;
        this.selectList = selectList;
    }

    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public Object getItem(int position) {
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    public void setCurItemSelect(int selectItemIndex){
        this.selectItemIndex = selectItemIndex;
        notifyDataSetChanged();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A new row is inflated and its holder stored as the view's tag only when no recycled view
        // is offered. Otherwise the holder comes back from the tag, which skips the findViewById
        // lookup.
        if (null == convertView) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.fragment_search_popuwindow_list_item, parent, false);
            holder.tv_search_key = convertView.findViewById(R.id.tv_search_key);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        if (data.size() > 0){

            holder.tv_search_key.setText(data.get(position));

            // selectList must be at least as long as data and hold no null, because the flag is
            // unboxed here.
            Boolean isSelect = selectList.get(position);
            if (isSelect) {
                // Selected and unselected rows pass different position codes to
                // UiUtil.setTextViewDrawable with the same icon resource.
                UiUtil.setTextViewDrawable(context, 2, holder.tv_search_key, R.mipmap.icon_choice_n);
            } else {
                UiUtil.setTextViewDrawable(context, 4, holder.tv_search_key, R.mipmap.icon_choice_n);
            }
        }
        return convertView;
    }

    class ViewHolder {
        private TextView tv_search_key;
    }

}
