/*
 * Lists files by path with one radio button per row, so that only one file can be chosen. A row
 * tap records the file, stores the row's position in the static sSelected and reports both to the
 * static listener. Calling selectedItem then rebinds every row, so only the row whose position
 * equals sSelected shows as checked.
 */
package com.lordario.callsmsbackup.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.lordario.callsmsbackup.R;
import com.lordario.callsmsbackup.model.FileModel;

import java.io.File;
import java.util.List;

public class SingleSelectionAdapter extends RecyclerView.Adapter<SingleSelectionAdapter.DataObjectHolder> {
    /**
     * File of the most recently tapped row; it stays null until the first tap.
     */
    public File clickedFile;
    public List<FileModel> mData;
    /**
     * Static, so every instance shares it. setOnItemClickListener must run before any row is
     * tapped, because onClick calls it without checking for null.
     */
    public static SingleClickListener sClickListener;
    /**
     * Chosen position, shared across all instances. The starting value of -1 matches no row, so no
     * radio button is checked at first.
     */
    public static int sSelected =-1;



    public SingleSelectionAdapter(List<FileModel> mData) {
        this.mData = mData;


    }

    public class DataObjectHolder extends RecyclerView.ViewHolder
            implements View.OnClickListener {
        public TextView mTextView;
        public RadioButton mRadioButton;
        public DataObjectHolder(View itemView) {
            super(itemView);
            mTextView = itemView.findViewById(R.id.single_list_item_text);
            mRadioButton=itemView.findViewById(R.id.single_list_item_check_button);
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // The file and the stored position both come from getAdapterPosition, so they refer to
            // the same entry in mData.
            clickedFile=mData.get(getAdapterPosition()).getFile();
            SingleSelectionAdapter.sSelected  = getAdapterPosition();
            sClickListener.onItemClickListener(clickedFile, getAdapterPosition(), v);
        }
    }
    /**
     * Rebinds every row so that the radio buttons follow sSelected, because onClick does not
     * refresh the list itself.
     */
    public void selectedItem(){
        notifyDataSetChanged();
    }
    public void setOnItemClickListener(SingleClickListener itemClickListener) {
        SingleSelectionAdapter.sClickListener = itemClickListener;
    }
    public interface SingleClickListener {
        void onItemClickListener(File file,int position,View view);
    }

    @Override
    public SingleSelectionAdapter.DataObjectHolder onCreateViewHolder(ViewGroup parent,
                                                           int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.single_selection, parent, false);

        return new DataObjectHolder(view);
    }

    @Override
    public void onBindViewHolder(DataObjectHolder holder, int position) {
        holder.mTextView.setText(mData.get(position).getFile().getPath());
        // Row views are reused, so the checked state is set on every bind, whether true or false,
        // to clear any mark left by an earlier row.
        holder.mRadioButton.setChecked(sSelected ==position);
    }

    @Override
    public int getItemCount() {
        return mData.size();
    }
}
