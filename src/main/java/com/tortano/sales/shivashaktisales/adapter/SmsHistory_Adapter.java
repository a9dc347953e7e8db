/*
 * RecyclerView adapter that lists SMS history from four parallel lists (sender id, time, message
 * and delivery status) and colors the status text by its value. The item count comes from
 * arr_SenderId, so the other three lists must have at least as many entries for each bound
 * position.
 */
package com.tortano.sales.shivashaktisales.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.tortano.sales.shivashaktisales.R;

import java.util.ArrayList;

public class SmsHistory_Adapter extends RecyclerView.Adapter<SmsHistory_Adapter.UserViewHolder> {

    Activity activity;
    private Context context;
    ArrayList<String> arr_SenderId;
    ArrayList<String> arr_Time;
    ArrayList<String> arr_Message;
    ArrayList<String> arr_Delivery;

    public SmsHistory_Adapter(Activity activity, ArrayList<String> arr_SenderId, ArrayList<String> arr_Time, ArrayList<String> arr_Message, ArrayList<String> arr_Delivery) {
        this.activity = activity;
        this.arr_SenderId = arr_SenderId;
        this.arr_Time = arr_Time;
        this.arr_Message = arr_Message;
        this.arr_Delivery = arr_Delivery;
    }


    @Override
    public int getItemCount() {
        return arr_SenderId.size();
    }

    @Override
    public UserViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.sms_list_history, parent, false);
        return new UserViewHolder(view);
    }


    public class UserViewHolder extends RecyclerView.ViewHolder {

        /**
         * These field initializers run after super(itemView) in the constructor, so itemView is
         * already set when findViewById runs.
         */
        TextView tv_senderid = (TextView) itemView.findViewById(R.id.tv_senderid);
        TextView tv_time = (TextView) itemView.findViewById(R.id.tv_time);
        TextView tv_message = (TextView) itemView.findViewById(R.id.tv_message);
        TextView tv_delivery = (TextView) itemView.findViewById(R.id.tv_delivery);
        /**
         * The layout's own status colors are captured once per holder, before any bind changes
         * them, so that a recycled holder can have them restored.
         */
        ColorStateList defaultDeliveryColors = tv_delivery.getTextColors();
        CardView card_view = (CardView) itemView.findViewById(R.id.card_view);

        public UserViewHolder(View itemView) {
            super(itemView);
        }
    }

    @Override
    public void onBindViewHolder(final UserViewHolder holder, final int position) {
        holder.tv_senderid.setText(arr_SenderId.get(position));
        holder.tv_time.setText(arr_Time.get(position));
        holder.tv_message.setText(arr_Message.get(position));
        holder.tv_delivery.setText(arr_Delivery.get(position));
        // Only "Delivered" and "Pending" set a color. Any other status gets the row's original
        // text color back.
        if(arr_Delivery.get(position).equalsIgnoreCase("Delivered")){
            // The match ignores case, so "delivered" also turns green.
            holder.tv_delivery.setTextColor(Color.parseColor("#32CD32"));
        }else if(arr_Delivery.get(position).equalsIgnoreCase("Pending")){
            holder.tv_delivery.setTextColor(Color.parseColor("#e94b4b"));
        }else{
            holder.tv_delivery.setTextColor(holder.defaultDeliveryColors);
        }
        holder.tv_delivery.setText(arr_Delivery.get(position));
    }


}
