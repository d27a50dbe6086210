/*
 * Shows the replies of one support ticket in a RecyclerView, one ticket_reply row per reply. Each
 * row's holder gets its views through ButterKnife. onBindViewHolder then fills in the message, an
 * upper-cased author name and the date for the reply at that position. The row count and order
 * come straight from the list given to the constructor.
 */
package com.pelrolix.mtopprotvbox.WHMCSClientapp.adapters;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.pelrolix.mtopprotvbox.R;
import com.pelrolix.mtopprotvbox.WHMCSClientapp.models.TicketData;

import java.util.List;

public class ViewTicketAdapter extends RecyclerView.Adapter<ViewTicketAdapter.MyViewHolder> {

    private List<TicketData.Ticket.Reply> replies;
    private Context context;

    /**
     * The list is stored by reference, so later changes to it show up only once the RecyclerView
     * is notified.
     */
    public ViewTicketAdapter(Context context, List<TicketData.Ticket.Reply> replies) {
        this.replies = replies;
        this.context = context;
    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Passing the parent gives the row correct layout params. attachToRoot is false because
        // the RecyclerView adds the row itself.
        View view = LayoutInflater.from(parent.getContext()).inflate(
                R.layout.ticket_reply, parent, false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull MyViewHolder holder, int position) {
        // getName() and getAdmin() must not return null, since the checks below call methods on
        // them.
        final TicketData.Ticket.Reply ticketReply = replies.get(position);

        String name = ticketReply.getName();
        String admin = ticketReply.getAdmin();
        holder.tvMessage.setText(ticketReply.getMessage());

        // Without a name, fall back to the admin name, else show N/A
        if (name.equals("") || name.isEmpty()) {
            // Example: name "" and admin "Support" shows "SUPPORT" with the reply date. If both
            // are empty, the N/A string is shown and no date is set.
            if (!admin.isEmpty() && !admin.equals("")) {
                holder.tvName.setText(ticketReply.getAdmin().toUpperCase());
                holder.tvDate.setText(ticketReply.getDate());

            } else {
                holder.tvName.setText(context.getResources().getString(R.string.N_A));
            }
        } else {
            holder.tvName.setText(ticketReply.getName().toUpperCase());
            holder.tvDate.setText(ticketReply.getDate());
        }

    }

    @Override
    public int getItemCount() {
        // A null list would throw here, so the constructor must receive a list, even an empty one.
        return replies.size();
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.tv_name)
        TextView tvName;
        @BindView(R.id.tv_message)
        TextView tvMessage;
        @BindView(R.id.tv_date)
        TextView tvDate;
        @BindView(R.id.ll_outer)
        LinearLayout llOuter;

        public MyViewHolder(View itemView) {
            super(itemView);
            // Fills the @BindView fields through the matching
            // ViewTicketAdapter$MyViewHolder_ViewBinding class. This must run before
            // onBindViewHolder reads the fields.
            ButterKnife.bind(this, itemView);
        }
    }
}
