/*
 * Displays call log entries in a RecyclerView and lets tabs narrow them by call type. The
 * constructor keeps the caller's list as the displayed list and copies its current contents into
 * filerList as a master set. Each filter_* method clears the displayed list and refills it from
 * that master set. Binding reads the displayed list by position to set the texts, a round letter
 * avatar and a call type icon, and the fast-scroll bubble shows the first character of the name.
 */
package com.lordario.callsmsbackup.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.lordario.callsmsbackup.R;
import com.lordario.callsmsbackup.model.CallDetail;
import com.lordario.callsmsbackup.util.ColorGeneratorModified;
import com.lordario.callsmsbackup.util.RecyclerViewCustomScrol;
import com.lordario.callsmsbackup.util.TextDrawable;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * 
 * Adapter for showing call logs
 */
public class CallAdapter extends RecyclerView.Adapter<CallAdapter.ViewHolder> implements RecyclerViewCustomScrol.BubbleTextGetter


{
	/**
	 * Rows currently shown; binding, item count and bubble text all read this list. It is the same
	 * object the caller passed in, so the filters that clear and refill it also change the
	 * caller's list.
	 */
	public List<CallDetail> callDetailList = new ArrayList<CallDetail>();
	/**
	 * Copy of every entry taken at construction and never changed afterwards, which lets "All
	 * Calls" restore the full set after a narrower filter has run.
	 */
	public List<CallDetail> filerList = new ArrayList<>();
	public ColorGeneratorModified generator = ColorGeneratorModified.MATERIAL;


	/**
	 * Entries added to the caller's list after this constructor runs never reach filerList, so the
	 * next filter call drops them from the display.
	 */
	public CallAdapter(Context context,List<CallDetail> callDetailList,ItemClick itemClick, ItemMoreClick itemMoreClick) {
		this.callDetailList = callDetailList;
		this.filerList.addAll(callDetailList);
	}

    /**
     * Looks up the row views from list_calls once per inflated row, so binding a recycled row does
     * not repeat findViewById.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {


        public TextView text_number;
        public TextView text_name;
        public TextView text_duration, text_date, txt_geo,txt_sim;
        public ImageView call_type,call_user;
        public ViewHolder(View view) {

            super(view);
            text_name = view.findViewById(R.id.tvNameMain);

            text_number = view.findViewById(R.id.tvNumberMain);
            text_duration = view.findViewById(R.id.tvTime);
            text_date = view.findViewById(R.id.tvDate);
            txt_geo=view.findViewById(R.id.tvGeoLocation);
            txt_sim=view.findViewById(R.id.tvSim);
            call_type = view.findViewById(R.id.tvType);

            call_user = view.findViewById(R.id.img_user);

        }
    }
    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the row to the parent itself.
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.list_calls, parent, false);


        return new ViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {

        final CallDetail call = callDetailList.get(position);

        holder.text_name.setText(call.getName());
        holder.text_number.setText(call.getNumber());
        // The duration gets a seconds suffix, so a duration of 42 is shown as "42s".
        holder.text_duration.setText(call.getDuration() + "s");
        holder.text_date.setText(call.getCall_date());
        holder.txt_geo.setText(call.getGeo_addres());
        holder.txt_sim.setText(call.getSim_name());

        // The avatar is a round drawable with the name's first character over a color the
        // generator picks from the name. The name must be non-null and non-empty here, because
        // charAt(0) throws on an empty string.
        int color = generator.getColor(call.getName());
        TextDrawable drawable = TextDrawable.builder()
                .buildRound(String.valueOf(call.getName().charAt(0)), color);

        holder.call_user.setImageDrawable(drawable);
        // A null type sets no icon. The comparisons ignore case, so "incoming" and "INCOMING" both
        // match. Missed and Rejected use the same icon.
        if(call.getCall_type()!=null)
        {
            if(call.getCall_type().equalsIgnoreCase("Incoming"))
            {
                holder.call_type.setBackgroundResource(R.drawable.ic_call_received_black_24dp);
            }
            else if(call.getCall_type().equalsIgnoreCase("Outgoing"))
            {

                holder.call_type.setBackgroundResource(R.drawable.ic_call_made_black_24dp);
            }
            else if(call.getCall_type().equalsIgnoreCase("Missed"))
            {

                holder.call_type.setBackgroundResource(R.drawable.ic_call_missed_outgoing_black_24dp);
            }
            else if(call.getCall_type().equalsIgnoreCase("Rejected"))
            {
                holder.call_type.setBackgroundResource(R.drawable.ic_call_missed_outgoing_black_24dp);
            }

        }

    }

    @Override
    public int getItemCount() {
        // The count follows the filtered list, not filerList.
        return callDetailList.size();
    }
    public interface ItemClick {
    }

    public interface ItemMoreClick {
    }

	/**
	 * Returns the first character of the name at this position in the filtered list, so the same
	 * non-empty name rule as binding applies.
	 */
	@Override
	public String getTextToShowInBubble(int pos) {
		
		return Character.toString(callDetailList.get(pos).getName()
				.charAt(0));
	}

    /*********
     * Filter incoming calls
     *
     * Shows only incoming calls
     *
     * @param tag tab name as tag
     *********/
    public void filter_incoming(String tag){
        // Lowercasing does not change the result because the check below ignores case. Any tag
        // other than "All Calls" keeps only incoming entries; for example, a master set of
        // Incoming, Missed and Incoming with the tag "Incoming" leaves two rows.
        tag = tag.toLowerCase(Locale.getDefault());
        // Clear all items in list
        callDetailList.clear();
        // The list is rebuilt from filerList on every call, so filters never stack. No change
        // notification is sent here, so the adapter's owner must notify it before the RecyclerView
        // shows the new rows.
        if(tag.equalsIgnoreCase("All Calls")){
            callDetailList.addAll(filerList);
        } else {
            for(CallDetail call : filerList ){
                if(call.getCall_type()!=null && call.getCall_type().equalsIgnoreCase("Incoming")){
                    callDetailList.add(call);
                }
            }
        }
    }
    /*********
     * Filter outgoing calls
     *
     * Shows only outgoing calls
     *
     * @param tag tab name as tag
     *********/
    public void filter_outgoing(String tag){
        // Same steps as filter_incoming, but this keeps only entries whose type is Outgoing.
        tag = tag.toLowerCase(Locale.getDefault());
        // Clear all items in list
        callDetailList.clear();
        if(tag.equalsIgnoreCase("All Calls")){
            callDetailList.addAll(filerList);
        } else {
            for(CallDetail call : filerList ){
                if(call.getCall_type()!=null && call.getCall_type().equalsIgnoreCase("Outgoing")){
                    callDetailList.add(call);
                }
            }
        }
    }
    /*********
     * Filter missed calls
     *
     * Shows only missed calls
     *
     * @param tag tab name as tag
     *********/
    public void filter_missed(String tag){
        // Same steps as filter_incoming, but this keeps only entries whose type is Missed.
        tag = tag.toLowerCase(Locale.getDefault());
        // Clear all items in list
        callDetailList.clear();
        if(tag.equalsIgnoreCase("All Calls")){
            callDetailList.addAll(filerList);
        } else {
            for(CallDetail call : filerList ){
                if(call.getCall_type()!=null && call.getCall_type().equalsIgnoreCase("Missed")){
                    callDetailList.add(call);
                }
            }
        }
    }
    /*********
     * Filter rejected calls
     *
     * Shows only rejected calls
     *
     * @param tag tab name as tag
     *********/
    public void filter_rejected(String tag){
        // Same steps as filter_incoming, but this keeps only entries whose type is Rejected.
        // Entries with a null type are left out by this filter and by the other three.
        tag = tag.toLowerCase(Locale.getDefault());
        // Clear all items in list
        callDetailList.clear();
        if(tag.equalsIgnoreCase("All Calls")){
            callDetailList.addAll(filerList);
        } else {
            for(CallDetail call : filerList ){
                if(call.getCall_type()!=null && call.getCall_type().equalsIgnoreCase("Rejected")){
                    callDetailList.add(call);
                }
            }
        }
    }


}
