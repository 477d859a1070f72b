/*
 * RecyclerView adapter that shows a ranked list of PlanBean items, one item_rank_plan row each,
 * holding the order index, task name and day count.
 */
package com.ralmetor.plan.common.adapter;

import android.content.Context;
import androidx.recyclerview.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ralmetor.plan.R;
import com.ralmetor.plan.module.common.bean.PlanBean;

import java.util.ArrayList;
import java.util.List;

public class RankPlanAdapter extends RecyclerView.Adapter<RankPlanAdapter.ViewHolder> {


    private Context context;

    /**
     * The empty-list initializer is replaced by the constructor argument, which is kept by
     * reference, so changes to the caller's list appear after a notify call.
     */
    private List<PlanBean> dataList = new ArrayList<>();


    public RankPlanAdapter(Context context, List<PlanBean> dataList) {
        this.context = context;
        this.dataList = dataList;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_rank_plan, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {

        PlanBean planBean = dataList.get(position);


        // Formatting with %s hands setText a String, whatever type getOrder_index returns.
        holder.tv_mark.setText(String.format("%s",planBean.getOrder_index()));
        holder.tv_name.setText(planBean.getTaskName());
        // For example, a number of 12 shows as "12天".
        holder.tv_number.setText(String.format("%s", planBean.getNumber() + "天"));

    }

    @Override
    public int getItemCount() {
        // The count follows the held list's current size, so it must match what onBindViewHolder
        // can index.
        return dataList.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {

        TextView tv_mark;

        TextView tv_name;
        TextView tv_number;



        private ViewHolder(View view) {
            super(view);

            tv_mark = view.findViewById(R.id.list_item_tv_mark);
            tv_name = view.findViewById(R.id.list_item_tv_name);
            tv_number = view.findViewById(R.id.list_item_tv_number);

        }
    }


}
