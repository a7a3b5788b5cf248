/*
 * Backs a popup list of saved server address strings, with a delete icon on each row. The adapter
 * keeps the caller's list itself, so removals change the caller's data too. Deleting a row removes
 * the entry, refreshes the rows, and writes the list to AppDataCache under "saveServiceIPList".
 * ListIsEmpty fires once the last entry is removed.
 */
package com.branevia.emergencybroadcastmobile.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.branevia.emergencybroadcastmobile.R;
import com.branevia.emergencybroadcastmobile.cache.AppDataCache;

import java.util.ArrayList;

/**@Description popuWindow列表的数据操作适配器
 * */
public class LoginPopuListAdapter extends BaseAdapter {
    private Context context;
    private ArrayList<String> data=new ArrayList<>();
    private ListIsEmpty listIsEmpty;

    public LoginPopuListAdapter(Context context, ArrayList<String> data) {
        this.context=context;
        this.data=data;
    }

    public void setListIsEmpty(ListIsEmpty listIsEmpty) {
        this.listIsEmpty = listIsEmpty;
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

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // Views are reused, and the holder is stored in the tag so lookups happen only on
        // inflation.
        if (convertView==null){
            holder=new ViewHolder();
            convertView= LayoutInflater.from(context).inflate(R.layout.login_popuwindow_list_item,parent,false);
            holder.login_service_select_item_text=convertView.findViewById(R.id.login_service_select_item_text);
            holder.login_service_select_item_delete=convertView.findViewById(R.id.login_service_select_item_delete);
            convertView.setTag(holder);
        }else {
            holder= (ViewHolder) convertView.getTag();
        }
        holder.login_service_select_item_text.setText(data.get(position));
        // The handler captures the position at bind time; notifyDataSetChanged rebinds rows, so
        // later clicks see the updated positions. For example, deleting index 1 from [a,b,c]
        // leaves [a,c], and [a,c] is what gets saved.
        holder.login_service_select_item_delete.setOnClickListener(v -> {
            data.remove(position);
            notifyDataSetChanged();
            AppDataCache.getInstance().putList("saveServiceIPList",data);
            // The callback fires only once the list is fully empty; earlier deletions don't fire
            // it.
            if (getCount()==0){
                if (listIsEmpty!=null){
                    listIsEmpty.onListIsEmpty();
                }
            }
        });
        return convertView;
    }
    /**
     * Replaces the list reference, so later deletions act on and save this new list.
     */
    public void updateDataToAdapter(ArrayList<String> data){
        this.data=data;
        notifyDataSetChanged();
    }
    private class ViewHolder{
        TextView login_service_select_item_text;
        ImageView login_service_select_item_delete;
    }
    public interface ListIsEmpty{
         void onListIsEmpty();
    }

}
