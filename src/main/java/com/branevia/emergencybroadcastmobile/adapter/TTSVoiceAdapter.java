/*
 * Shows a list of TTS engine entries as checkbox rows and hands taps back to a caller-supplied
 * listener. onBindViewHolder sets each row's checked state and label from the EngineDao at that
 * position. The click handler passes only the position back, so the caller decides what selection
 * change to make and must refresh the adapter itself.
 */
package com.branevia.emergencybroadcastmobile.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.branevia.emergencybroadcastmobile.R;
import com.branevia.emergencybroadcastmobile.bean.dao.EngineDao;

import java.util.List;

import org.jetbrains.annotations.NotNull;

public class TTSVoiceAdapter extends RecyclerView.Adapter<TTSVoiceAdapter.ViewHolder> {
    private List<EngineDao> engineDaoList;
    private Context mContext;
    private onVoiceOnClickListener onVoiceOnClickListener;

    public TTSVoiceAdapter(@NotNull Context mContext, List<EngineDao> engineDaoList) {
        this.mContext = mContext;
        this.engineDaoList = engineDaoList;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_tts_voice, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        EngineDao engineDao = engineDaoList.get(position);
        holder.rbTTSVoice.setChecked(engineDao.getIsSelected());
        holder.rbTTSVoice.setText(engineDao.getEngineName());
        // The listener is read only when the row is tapped, so setVoiceOnClickListener must be
        // called before any tap. The CheckBox also toggles itself on click, and the next bind
        // overwrites that state with the bean's flag.
        holder.rbTTSVoice.setOnClickListener(v -> onVoiceOnClickListener.clickVoice(position));
    }

    @Override
    public int getItemCount() {
        // A null list gives an empty view instead of throwing.
        return engineDaoList == null ? 0 : engineDaoList.size();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        private CheckBox rbTTSVoice;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            rbTTSVoice = itemView.findViewById(R.id.rb_tts_voice);
        }
    }

    public void setVoiceOnClickListener(onVoiceOnClickListener onVoiceOnClickListener) {
        this.onVoiceOnClickListener = onVoiceOnClickListener;
    }

    public interface onVoiceOnClickListener {
        void clickVoice(int position);
    }
}
