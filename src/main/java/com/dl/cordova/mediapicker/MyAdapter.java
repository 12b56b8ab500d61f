/*
 * Binds each HashMap in the list to one view_area_item row and reports row clicks with the
 * holder's current adapter position. setDataList only swaps the list reference, so the caller must
 * notify the adapter for the rows to redraw.
 */
package com.dl.cordova.mediapicker;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.HashMap;
import java.util.List;

import oa.mobile.R;

/**
 * Rows of the visibility screen: each map gives "type" (the title), "desc" and "checked" ("1"
 * shows the check).
 */
public class MyAdapter extends RecyclerView.Adapter<MyAdapter.ViewHolder> {
    /**
     * This list may be null, in which case getItemCount reports no rows.
     */
    private List<HashMap> mDataList;
    private OnItemClickListener mOnItemClickListener;

    public interface OnItemClickListener {
        void onItemClick(View view, int postion);
    }

    public MyAdapter(List<HashMap> dataList) {
        mDataList = dataList;
    }

    public void setDataList(List<HashMap> dataList) {
        mDataList = dataList;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        mOnItemClickListener = listener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.view_area_item, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        HashMap row = mDataList.get(position);
        // String.valueOf turns a missing key into the text "null" rather than throwing.
        holder.typeView.setText(String.valueOf(row.get("type")));
        holder.descView.setText(String.valueOf(row.get("desc")));
        // Only the String "1" shows the check; anything else, including an Integer 1, makes the
        // icon INVISIBLE, so its space is kept.
        holder.checkedView.setVisibility("1".equals(row.get("checked")) ? View.VISIBLE : View.INVISIBLE);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnItemClickListener != null) {
                    // The position is read at click time, so a row that moved after binding
                    // reports where it is now. It is NO_POSITION (-1) while the row is being
                    // removed.
                    mOnItemClickListener.onItemClick(v, holder.getAdapterPosition());
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return mDataList == null ? 0 : mDataList.size();
    }

    /**
     * Looks up the three child views once per created row, so binding does not search the view
     * tree again.
     */
    static class ViewHolder extends RecyclerView.ViewHolder {
        final TextView typeView;
        final TextView descView;
        final ImageView checkedView;

        ViewHolder(View itemView) {
            super(itemView);
            typeView = itemView.findViewById(R.id.item_type);
            descView = itemView.findViewById(R.id.item_desc);
            checkedView = itemView.findViewById(R.id.item_checked);
        }
    }
}
