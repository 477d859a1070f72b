package com.ralmetor.plan.module.common.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.ralmetor.plan.R;
import com.ralmetor.plan.module.common.bean.PlanBean;

import java.util.ArrayList;
import java.util.List;

public class RankPlanAdapter extends RecyclerView.Adapter<RankPlanAdapter.ViewHolder> {
    private List<PlanBean> dataList = new ArrayList<>();
    private Context context;

    public RankPlanAdapter(Context context, List<PlanBean> dataList) {
        this.context = context;
        this.dataList = dataList;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_rank_plan, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        PlanBean planBean = dataList.get(position);
        holder.tv_mark.setText(String.format("%s", planBean.getOrder_index()));
        holder.tv_name.setText(planBean.getTaskName());
        holder.tv_number.setText(String.format("%s", planBean.getNumber() + "天"));
    }

    @Override
    public int getItemCount() {
        return dataList.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        TextView tv_mark;
        TextView tv_name;
        TextView tv_number;

        private ViewHolder(View itemView) {
            super(itemView);
            tv_mark = itemView.findViewById(R.id.list_item_tv_mark);
            tv_name = itemView.findViewById(R.id.list_item_tv_name);
            tv_number = itemView.findViewById(R.id.list_item_tv_number);
        }
    }
}
