/*
 * Lists EngineDao items through TTSVoiceAdapter and lets the user pick one; a tap reports the
 * position to the IGetItemSelected callback, marks only that item as selected and closes the
 * dialog. The list is kept by reference, so the selection flags are changed in the caller's list.
 * setGetItemSelected must be called before any tap.
 */
package com.branevia.emergencybroadcastmobile.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.branevia.emergencybroadcastmobile.R;
import com.branevia.emergencybroadcastmobile.adapter.TTSVoiceAdapter;
import com.branevia.emergencybroadcastmobile.bean.dao.EngineDao;

import java.util.List;

public class SelectVoiceDialog extends Dialog {

    private Context mContest;
    private List<EngineDao> mItems;
    private RecyclerView mRecyclerView;
    private TTSVoiceAdapter mTTSVoiceAdapter;
    private IGetItemSelected getItemSelected;

    public SelectVoiceDialog(@NonNull Context context, List<EngineDao> itemList) {
        super(context, R.style.AlertDialog);
        mContest = context;
        mItems = itemList;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_select_tts_voice);
        mRecyclerView = findViewById(R.id.rv_tts_voice);
        // Turns off the list's own vertical scrolling.
        LinearLayoutManager mLinearLayoutManager = new LinearLayoutManager(mContest) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        };
        mRecyclerView.setLayoutManager(mLinearLayoutManager);
        mTTSVoiceAdapter = new TTSVoiceAdapter(mContest, mItems);
        mRecyclerView.setAdapter(mTTSVoiceAdapter);
        mTTSVoiceAdapter.setVoiceOnClickListener(position -> {
            // The callback runs before the flags are updated, so at that moment the items still
            // carry the previous selection.
            getItemSelected.itemSelected(position);
            // Clears every flag, then sets the tapped one, so exactly one item ends up selected.
            for (EngineDao item : mItems) {
                item.setIsSelected(false);
            }
            mItems.get(position).setIsSelected(true);
            dismiss();
        });
    }

    public void setGetItemSelected(IGetItemSelected getItemSelected) {
        this.getItemSelected = getItemSelected;
    }

    public interface IGetItemSelected {
        void itemSelected(int position);
    }
}
