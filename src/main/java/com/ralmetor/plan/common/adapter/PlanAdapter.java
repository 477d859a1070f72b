/*
 * List adapter that renders each PlanBean into an item_plan row with the plan's name, its day
 * count and a sign-in button. The button's icon and the row's background follow the plan's state.
 * Rows are recycled through a ViewHolder kept in the view's tag, and taps on the button go to a
 * SignInListener along with the row position.
 */
package com.ralmetor.plan.common.adapter;

import android.content.Context;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralmetor.plan.R;
import com.ralmetor.plan.module.common.bean.PlanBean;

import java.util.List;

public class PlanAdapter extends ArrayAdapter<PlanBean> {

    private Context context;

    /**
     * Backgrounds for signed rows cycle by position: with 8 entries, position 10 takes index 10 %
     * 8 = 2, which is item_bg_green.
     */
    private int[] itemBgDrawableResIdArray= new int[]{R.drawable.item_bg_red,R.drawable.item_bg_blue_one
    ,R.drawable.item_bg_green,R.drawable.item_bg_purple,R.drawable.item_bg_pink,R.drawable.item_bg_yellow,
    R.drawable.item_bg_blue,R.drawable.item_bg_orange};


    private int resource;

    private SignInListener signInListener;

    /**
     * Private, so outside code must use the public constructor, which fixes the layout to
     * R.layout.item_plan.
     */
    private PlanAdapter(@NonNull Context context, int resource, @NonNull List<PlanBean> objects) {
        super(context, resource, objects);

        this.context = context;
        this.resource = resource;
    }

    public PlanAdapter(@NonNull Context context,@NonNull List<PlanBean> objects,SignInListener signInLis) {
        this(context, R.layout.item_plan, objects);

        this.signInListener=signInLis;
    }


    @NonNull
    @Override
    public View getView(int position, @Nullable View convertView, @NonNull ViewGroup parent) {

        PlanBean planBean = this.getItem(position);

        ViewHolder viewHolder;
        if (convertView == null) {
            // Inflated with attachToRoot false because the ListView attaches the returned row
            // itself.
            convertView = LayoutInflater.from(context).inflate(resource, parent, false);

            viewHolder = new ViewHolder(convertView);

            convertView.setTag(viewHolder);
        } else {

            // 有缓存 直接拿缓存
            viewHolder = (ViewHolder) convertView.getTag();

        }

        viewHolder.tv_name.setText(planBean.getTaskName());
        // For example, getNumber() of 5 gives "已坚持5天".
        viewHolder.tv_number.setText(String.format("已坚持%s", planBean.getNumber() + "天"));

        // State 0 shows the unchosen icon and the neutral background, and any other value counts
        // as signed; both branches set the background because a recycled row may still carry the
        // other one.
        if (planBean.getState() == 0) {

            viewHolder.btn_state.setImageResource(R.drawable.ico_choose);
            //未选中状态 使用默认背景
            convertView.setBackgroundResource(R.drawable.item_bg_normal);
        } else {
            viewHolder.btn_state.setImageResource(R.drawable.ico_choosed);

            convertView.setBackgroundResource(itemBgDrawableResIdArray[position% itemBgDrawableResIdArray.length]);
        }

        // The position also goes on the button's tag, while the click handler below uses the
        // captured position.
        viewHolder.btn_state.setTag(position);

        // A new listener is set on every bind and replaces the one left from the row's previous
        // position; with no SignInListener, taps do nothing.
        viewHolder.btn_state.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if(signInListener!=null){
                    signInListener.signIn(position);
                }
            }
        });

        return convertView;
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

    public interface SignInListener {

        void signIn(int position);
    }


}
