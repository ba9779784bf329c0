/*
 * RecyclerView adapter that lists notifications oldest first. The constructor sorts the caller's
 * list in place by timestamp. Each row shows bigText and the string from getPackageName. A tap on
 * any row forwards to the single ItemClickListener without passing a position.
 */
package com.melnovio.theme.personalized.home;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

public final class NotificationAdapter extends RecyclerView.Adapter {
    /**
     * Ascending by timestamp. It compares explicitly instead of subtracting, so widely spaced long
     * values cannot overflow an int result.
     */
    private static final Comparator<BaseNotification> TIME_ORDER = new Comparator<BaseNotification>() {
        public final int compare(BaseNotification baseNotification, BaseNotification baseNotification2) {
            if (baseNotification.timestamp < baseNotification2.timestamp) {
                return -1;
            }
            return baseNotification.timestamp == baseNotification2.timestamp ? 0 : 1;
        }
    };
    public ItemClickListener listener;
    /**
     * This is the caller's list itself, not a copy, and the constructor reorders it.
     */
    private ArrayList<BaseNotification> messages;

    public static final class NotificationViewHolder extends RecyclerView.ViewHolder {
        TextView messageContent;
        TextView dateText;

        public NotificationViewHolder(View view) {
            super(view);
            this.messageContent = (TextView) view.findViewById(R.id.message_content);
            this.dateText = (TextView) view.findViewById(R.id.message_date);
        }
    }
    public interface ItemClickListener {
        void onItemClick();
    }

    public NotificationAdapter(ArrayList<BaseNotification> messages) {
        this.messages = messages;
        Collections.sort(this.messages, TIME_ORDER);
    }

    public final int getItemCount() {
        return this.messages == null ? 0 : this.messages.size();
    }

    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        // Rows are inflated without attaching them to the parent; RecyclerView attaches them
        // itself.
        return new NotificationViewHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.acb_phone_notification_recyclerview_item, viewGroup, false));
    }

    public final void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
        NotificationViewHolder notificationViewHolder = (NotificationViewHolder) viewHolder;
        notificationViewHolder.messageContent.setText(this.messages.get(i).bigText);
        // dateText receives getPackageName(), which for NotificationInfo returns the formatted
        // timestamp rather than a package.
        notificationViewHolder.dateText.setText(this.messages.get(i).getPackageName());
        // A new click listener is set on each bind. listener is read at click time, so assigning
        // it after binding still takes effect.
        notificationViewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            public final void onClick(View view) {
                if (listener != null) {
                    listener.onItemClick();
                }
            }
        });
    }

}
