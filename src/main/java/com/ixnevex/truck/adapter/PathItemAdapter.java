/*
 * Lists the stops of an order's route, each with a start, middle or end marker, the place name and
 * address, and an optional contact line. Path nodes set the row count. When receivers are present,
 * they are matched to rows by the same index. Both lists are held as given.
 */
package com.ixnevex.truck.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.ixnevex.model.order.NewOrderResponse;
import com.ixnevex.truck.R;
import com.ixnevex.util.GenericUtil;

import java.util.List;

public class PathItemAdapter extends RecyclerView.Adapter<PathItemAdapter.PathViewHolder> {
    private Context mContext;
    private List<NewOrderResponse.PathNodes> pathNodes;
    private List<NewOrderResponse.OrderInvariant.Receivers> receiverses;

    public PathItemAdapter(Context context, List<NewOrderResponse.PathNodes> pathNodes, List<NewOrderResponse.OrderInvariant.Receivers> receiverses) {
        this.mContext = context;
        this.pathNodes = pathNodes;
        this.receiverses = receiverses;
    }

    @Override
    public PathViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.adapter_path_item,null);
        PathViewHolder holder = new PathViewHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(PathViewHolder holder, int position) {

        NewOrderResponse.PathNodes path = pathNodes.get(position);
        // The first position is tested first, so a one-stop route shows the start marker. With
        // three stops, the rows get start, middle and end.
        if (position == 0) {
            holder.ivPath.setImageResource(R.drawable.ic_arrive_address_start);
        } else if (position == pathNodes.size() - 1) {
            holder.ivPath.setImageResource(R.drawable.ic_arrive_address_end);
        } else {
            holder.ivPath.setImageResource(R.drawable.ic_arrive_address_middle);
        }
        // With name "Depot" and address "A1", the row reads "Depot (A1)".
        holder.tvAddress.setText(String.format("%s (%s)", path.AddressName, path.Address));
        // A non-empty receivers list is indexed by the path position, so it needs at least as many
        // entries as there are path nodes.
        if (!GenericUtil.isEmpty(receiverses)) {
            NewOrderResponse.OrderInvariant.Receivers receiver = receiverses.get(position);
            // The contact line is shown only when there is a receiver and it has a name or a phone
            // number.
            if (receiver != null && (!TextUtils.isEmpty(receiver.Name) || !TextUtils.isEmpty(receiver.PhoneNumber))) {
                holder.tvPerson.setVisibility(View.VISIBLE);
                // Without a phone, the name alone is shown. Otherwise String.format writes a
                // missing name as "null", and replace removes it: a null name with phone "123"
                // becomes "(123)", while name "Li" with phone "123" gives "Li(123)".
                holder.tvPerson.setText(TextUtils.isEmpty(receiver.PhoneNumber) ? receiver.Name : String.format("%s(%s)", receiver.Name, receiver.PhoneNumber).replace("null", ""));
            } else {
                holder.tvPerson.setVisibility(View.GONE);
            }
        } else {
            holder.tvPerson.setVisibility(View.GONE);
        }

    }

    @Override
    public int getItemCount() {
        // A null node list yields zero rows.
        return pathNodes == null ? 0 :pathNodes.size();
    }

    static class PathViewHolder extends RecyclerView.ViewHolder{

        /**
         * The annotated fields are filled by ButterKnife here, so they are set before any bind
         * uses them.
         */
        public PathViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this,itemView);
        }
        @Bind(R.id.ivPath)
        ImageView ivPath;
        @Bind(R.id.tvAddress)
        TextView tvAddress;
        @Bind(R.id.tvPerson)
        TextView tvPerson;
    }
}
