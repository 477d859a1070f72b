package com.ralmetor.plan.module.common.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.ralmetor.plan.R;
import com.ralmetor.plan.module.common.bean.PlanBean;

import java.util.List;

public class PlanAdapter extends ArrayAdapter<PlanBean> {
    private Context context;
    private int resource;

    private SignInListener signInListener;
    private int[] itemBgDrawableResIdArray = {R.drawable.item_bg_red, R.drawable.item_bg_blue_one, R.drawable.item_bg_green, R.drawable.item_bg_purple, R.drawable.item_bg_pink, R.drawable.item_bg_yellow, R.drawable.item_bg_blue, R.drawable.item_bg_orange};

    private PlanAdapter(@NonNull Context context, int resource, @NonNull List<PlanBean> objects) {
        super(context, resource, objects);
        this.context = context;
        this.resource = resource;
    }

    public PlanAdapter(@NonNull Context context, @NonNull List<PlanBean> objects, SignInListener listener) {
        this(context, R.layout.item_plan, objects);
        this.signInListener = listener;
    }

    @NonNull
    @Override
    public View getView(final int position, @Nullable View convertView, @NonNull ViewGroup parent) {
        View view;
        ViewHolder holder;
        PlanBean planBean = getItem(position);
        if (convertView == null) {
            view = LayoutInflater.from(context).inflate(resource, parent, false);

            holder = new ViewHolder(view);
            view.setTag(holder);
        } else {
            view = convertView;
            holder = (ViewHolder) view.getTag();
        }
        holder.tv_name.setText(planBean.getTaskName());
        holder.tv_number.setText(String.format("已坚持%s", planBean.getNumber() + "天"));
        if (planBean.getState() != 0) {
            holder.btn_state.setImageResource(R.drawable.ico_choosed);
            view.setBackgroundResource(itemBgDrawableResIdArray[position % itemBgDrawableResIdArray.length]);
        } else {
            holder.btn_state.setImageResource(R.drawable.ico_choose);
            view.setBackgroundResource(R.drawable.item_bg_normal);
        }
        holder.btn_state.setTag(position);
        holder.btn_state.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (signInListener != null) {
                    signInListener.signIn(position);
                }
            }
        });
        return view;
    }

    public interface SignInListener {
        void signIn(int position);
    }

    static class ViewHolder {
        TextView tv_name;
        TextView tv_number;
        ImageView btn_state;

        private ViewHolder(View view) {
            tv_name = view.findViewById(R.id.list_item_tv_name);
            tv_number = view.findViewById(R.id.list_item_tv_number);
            btn_state = view.findViewById(R.id.list_item_btn_state);
        }
    }
}
