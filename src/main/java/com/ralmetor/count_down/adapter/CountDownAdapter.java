/*
 * Backs a swipeable list of countdowns, one row per CountDownBean in the caller's list.
 * generateView inflates a row and caches its views in a ViewHolder tag, and fillValues binds a
 * bean to that row. Binding sets a gradient background from the bean's colour index and the name,
 * and fills the count, flag and time fields through CardShowHelper. It also wires the edit and
 * delete buttons. Clicks go out through the optional SwipeDeleteListener, delete only after a
 * confirmation dialog, and each handled click ends by closing the row's swipe layout.
 */
package com.ralmetor.count_down.adapter;

import android.app.Activity;
import android.graphics.drawable.GradientDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ralmetor.common.ColorConstant;
import com.ralmetor.common.utils.DialogHelper;
import com.ralmetor.count_down.R;
import com.ralmetor.count_down.model.CountDownBean;
import com.ralmetor.swipe_layout.BaseSwipeAdapter;
import com.ralmetor.swipe_layout.SwipeLayout;

import java.util.ArrayList;
import java.util.List;

public class CountDownAdapter extends BaseSwipeAdapter {

    /**
     * The constructor replaces this with the caller's list; the reference is shared, so later
     * changes to that list change what getCount and getItem return.
     */
    private List<CountDownBean> countDownList = new ArrayList<>();
    private final Activity context;
    private SwipeDeleteListener swipeDeleteListener;

    public CountDownAdapter(Activity context, List<CountDownBean> countDownList) {
        this.context = context;
        this.countDownList = countDownList;
    }

    @Override
    public int getSwipeLayoutResourceId(int position) {
        // The same id is used in every row, so each row's SwipeLayout is found by this one id
        // whatever the position.
        return R.id.swipe;
    }

    @Override
    public int getCount() {
        return countDownList.size();
    }

    @Override
    public CountDownBean getItem(int position) {
        return countDownList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids follow a row's place rather than its countdown
        // and shift when the list changes.
        return position;
    }

    @Override
    public View generateView(int position, ViewGroup parent) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_count_down, null);
        // fillValues reads this tag back and casts it, so it only works on views created here.
        view.setTag(new ViewHolder(view));
        return view;
    }

    @Override
    public void fillValues(int position, View view) {

        final ViewHolder viewHolder = (ViewHolder) view.getTag();
        final CountDownBean countDown = getItem(position);

        // getBgColor is used as an index into ColorConstant.colorValue and must lie within that
        // array; the entry's colours form a top-to-bottom gradient.
        viewHolder.rLayout.setBackgroundDrawable(
                new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM,
                        ColorConstant.colorValue[countDown.getBgColor()].getColorArray()));

        viewHolder.tv_name.setText(countDown.getName());

        // Fills the count, flag and time views from the countdown; the fifth argument is null
        // here.
        CardShowHelper.INSTANCE.showUI(countDown, viewHolder.tv_count, viewHolder.tv_flag, viewHolder.tv_time, null);

        // Listeners are set again on every bind because rows are reused; each closure captures
        // this call's countdown, so a reused row never acts on the bean it showed before.
        viewHolder.getDeleteView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showDeleteDialog(countDown, viewHolder.swipe);
            }
        });

        viewHolder.getEditView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no listener set, the click only closes the row.
                if (swipeDeleteListener != null) {
                    swipeDeleteListener.editItem(countDown);
                }
                viewHolder.swipe.close(true);
            }
        });
    }

    /**
     * The prompt embeds the countdown's name; on OK the listener, if any, gets the countdown
     * before the row is closed with false, while cancel only closes it with true.
     */
    private void showDeleteDialog(final CountDownBean countDown, final SwipeLayout swipe) {

        DialogHelper.showDeleteDialog(context, String.format("%s", "确定要删除【" + countDown.getName() + "】？"),
                new DialogHelper.OnDialogClickListener() {

                    @Override
                    public void onOk() {
                        if (swipeDeleteListener != null) {
                            swipeDeleteListener.deleteItem(countDown);
                        }
                        swipe.close(false);
                    }

                    @Override
                    public void onCancle() {
                        swipe.close(true);
                    }
                });
    }

    /**
     * Clicks read this field when they happen, so a listener set after rows were bound still
     * receives them.
     */
    public void setSwipeDeleteListener(SwipeDeleteListener swipeDeleteListener) {
        this.swipeDeleteListener = swipeDeleteListener;
    }

    /**
     * Its views are looked up once per inflated row, but getDeleteView and getEditView search
     * inside the swipe layout on every call.
     */
    static class ViewHolder {

        private SwipeLayout swipe;
        private RelativeLayout rLayout;

        private TextView tv_name;
        private TextView tv_count;
        private TextView tv_time;
        private TextView tv_flag;

        private ViewHolder(View view) {

            swipe = view.findViewById(R.id.swipe);
            rLayout = view.findViewById(R.id.rLayout);

            tv_name = view.findViewById(R.id.tv_name);
            tv_count = view.findViewById(R.id.tv_count);
            tv_time = view.findViewById(R.id.tv_time);
            tv_flag = view.findViewById(R.id.tv_flag);
        }

        private View getDeleteView() {
            return swipe.findViewById(R.id.swipe_delete);
        }

        private View getEditView() {
            return swipe.findViewById(R.id.swipe_edit);
        }
    }
}
