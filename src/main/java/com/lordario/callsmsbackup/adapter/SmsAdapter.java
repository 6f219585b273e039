/*
 * Shows SMS entries in a RecyclerView and lets tabs narrow them by folder. The caller's list is
 * the displayed list, and a copy taken at construction is the master set that filter_Inbox and
 * filter_Sent rebuild it from. Each row shows the address, the message body and the time, with the
 * avatar icon tinted in a color the generator picks from the address. The fast-scroll bubble shows
 * the first character of the address.
 */
package com.lordario.callsmsbackup.adapter;

import android.content.Context;
import android.content.res.ColorStateList;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.lordario.callsmsbackup.R;
import com.lordario.callsmsbackup.model.Sms_Log;
import com.lordario.callsmsbackup.util.ColorGeneratorModified;
import com.lordario.callsmsbackup.util.RecyclerViewCustomScrol;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 *
 * Adapter for showing sms logs
 */
public class SmsAdapter extends RecyclerView.Adapter<SmsAdapter.ViewHolder> implements RecyclerViewCustomScrol.BubbleTextGetter


{
    /**
     * Displayed rows. This is the same object the caller passed in, so the filters clear and
     * refill the caller's list in place.
     */
    public List<Sms_Log> smsList = new ArrayList<Sms_Log>();
    /**
     * Fixed copy of all entries taken at construction. Every filter reads from it, and nothing
     * modifies it afterwards.
     */
    public List<Sms_Log> filerList = new ArrayList<>();
    public ColorGeneratorModified generator = ColorGeneratorModified.MATERIAL;


    public SmsAdapter(Context context,List<Sms_Log> smsList,ItemClick itemClick, ItemMoreClick itemMoreClick) {
        this.smsList = smsList;
        this.filerList.addAll(smsList);
    }

    /**
     * Looks up the row views from list_sms once per inflated row, so binding a recycled row does
     * not repeat findViewById.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {


        public TextView text_number;
        public TextView text_name;
        public TextView text_date;
        public ImageView call_user;
        public ViewHolder(View view) {

            super(view);
            text_name = view.findViewById(R.id.tvNameMain);
            text_number = view.findViewById(R.id.tvNumberMain);
            text_date = view.findViewById(R.id.tvDate);
            call_user = view.findViewById(R.id.img_user);

        }
    }
    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.list_sms, parent, false);


        return new ViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {

        final Sms_Log sms = smsList.get(position);

        holder.text_name.setText(sms.getAddress());
        // In SMS rows, the number field holds the message body.
        holder.text_number.setText(sms.getMsg());
        holder.text_date.setText(sms.getTime());


        // Color for the avatar tint, picked by the generator from the address.
        int color = generator.getColor(sms.getAddress());

        // setImageTintList exists only from API 21, so on older devices the icon keeps its own
        // color.
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            holder.call_user.setImageTintList(ColorStateList.valueOf(color));
        }


    }

    @Override
    public int getItemCount() {
        // The count follows the filtered list, not filerList.
        return smsList.size();
    }
    public interface ItemClick {
    }

    public interface ItemMoreClick {
    }

    /**
     * The address must be non-null and non-empty, because charAt(0) throws on an empty string.
     */
    @Override
    public String getTextToShowInBubble(int pos) {

        return Character.toString(smsList.get(pos).getAddress()
                .charAt(0));
    }
    public void filter_Inbox(String tag){
        // Lowercasing has no effect because the check below ignores case. Any tag other than "All
        // Sms" keeps only entries in the Inbox folder and skips those with a null folder; for
        // example, Inbox, Sent and Inbox with the tag "Inbox" leave two rows.
        tag = tag.toLowerCase(Locale.getDefault());
        // Clear all items in list
        smsList.clear();
        // The list is rebuilt from filerList on every call, so filters never stack. No change
        // notification is sent here, so the owner must notify the adapter before the view
        // refreshes.
        if(tag.equalsIgnoreCase("All Sms")){
            smsList.addAll(filerList);
        } else
        {
            for(Sms_Log sms : filerList )
            {
                if(sms.getFolderName()!=null && sms.getFolderName().equalsIgnoreCase("Inbox"))
                {
                    smsList.add(sms);

                }
            }
        }
    }
    public void filter_Sent(String tag){
        // Same steps as filter_Inbox, but this keeps only entries whose folder is Sent.
        tag = tag.toLowerCase(Locale.getDefault());
        // Clear all items in list
        smsList.clear();
        if(tag.equalsIgnoreCase("All Sms")){
            smsList.addAll(filerList);
        } else
        {
            for(Sms_Log sms : filerList )
            {
                if(sms.getFolderName()!=null && sms.getFolderName().equalsIgnoreCase("Sent"))
                {
                    smsList.add(sms);

                }
            }
        }
    }
}
