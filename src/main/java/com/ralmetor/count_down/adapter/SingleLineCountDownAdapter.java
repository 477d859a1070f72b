/*
 * Backs a swipeable one-line countdown list built from item_count_down_single_line and otherwise
 * behaves like SingleLine125CountDownAdapter. Each bind fills the count through
 * CardShowHelper.showUI, and the int it returns picks the word placed after the shortened,
 * bracketed name. The edit button forwards the countdown to the optional SwipeDeleteListener. The
 * delete button forwards it only after the user confirms in a dialog, and either click closes the
 * row's swipe layout afterwards.
 */
package com.ralmetor.count_down.adapter;

import android.app.Activity;
import android.graphics.drawable.GradientDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralmetor.common.ColorConstant;
import com.ralmetor.common.utils.DialogHelper;
import com.ralmetor.count_down.R;
import com.ralmetor.count_down.model.CountDownBean;
import com.ralmetor.swipe_layout.BaseSwipeAdapter;
import com.ralmetor.swipe_layout.SwipeLayout;

import java.util.ArrayList;
import java.util.List;

public class SingleLineCountDownAdapter extends BaseSwipeAdapter {

    /**
     * Overwritten by the caller's list in the constructor; the list object is shared, so its later
     * contents decide getCount and getItem.
     */
    private List<CountDownBean> countDownList = new ArrayList<>();
    private final Activity context;
    private SwipeDeleteListener swipeDeleteListener;

    public SingleLineCountDownAdapter(Activity context, List<CountDownBean> countDownList) {
        this.context = context;
        this.countDownList = countDownList;
    }

    @Override
    public int getSwipeLayoutResourceId(int position) {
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
        // The row's position serves as its id, so ids move when items are inserted or removed.
        return position;
    }

    @Override
    public View generateView(int position, ViewGroup parent) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_count_down_single_line, null);
        // The ViewHolder stored here is what fillValues casts the tag back to, so it needs views
        // created by this method.
        view.setTag(new ViewHolder(view));
        return view;
    }


    @Override
    public void fillValues(int position, View view) {

        final ViewHolder viewHolder = (ViewHolder) view.getTag();
        final CountDownBean countDown = getItem(position);

        // Only the count view is handed to the helper, the other three slots get null; its return
        // value decides the label word below.
        int showDay = CardShowHelper.INSTANCE.showUI(countDown, viewHolder.tv_count, null, null, null);

        // The bean's colour value indexes ColorConstant.colorValue and must stay inside that
        // array.
        viewHolder.rLayout.setBackgroundDrawable(
                new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM,
                        ColorConstant.colorValue[countDown.getBgColor()].getColorArray()));

        String name = countDown.getName();
        // Longer names are shortened to seven characters plus "..": an eight-character name shows
        // as nine characters, a seven-character name is left as is; a null name is not handled.
        if (name.length() > 7) {
            name = name.substring(0, 7) + "..";
        }
        // The suffix is "还有" when showDay is zero or positive and "已经" when it is negative.
        viewHolder.tv_name.setText(String.format("【%s】%s", name, (showDay >= 0) ? "还有" : "已经"));

        // Reassigned on each bind since views are reused, so the captured countdown always matches
        // the bean currently shown in this row.
        viewHolder.getDeleteView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showDeleteDialog(countDown, viewHolder.swipe);
            }
        });

        viewHolder.getEditView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // When no listener is set, editing does nothing beyond closing the row.
                if (swipeDeleteListener != null) {
                    swipeDeleteListener.editItem(countDown);
                }
                viewHolder.swipe.close(true);
            }
        });

    }

    /**
     * Confirming passes the countdown to the listener, if present, then closes the row with false;
     * cancelling just closes it with true.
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
     * The field is read when a click happens, so a listener can be attached after the list is
     * shown.
     */
    public void setSwipeDeleteListener(SwipeDeleteListener swipeDeleteListener) {
        this.swipeDeleteListener = swipeDeleteListener;
    }

    /**
     * Caches the swipe layout, background container, name and count views once per inflated row;
     * the button getters search the swipe layout on each call.
     */
    static class ViewHolder {

        private SwipeLayout swipe;
        private LinearLayout rLayout;

        private TextView tv_name;
        private TextView tv_count;

        private ViewHolder(View view) {

            swipe = view.findViewById(R.id.swipe);
            rLayout = view.findViewById(R.id.rLayout);

            tv_name = view.findViewById(R.id.tv_name);
            tv_count = view.findViewById(R.id.tv_count);
        }

        private View getDeleteView() {
            return swipe.findViewById(R.id.swipe_delete);
        }

        private View getEditView() {
            return swipe.findViewById(R.id.swipe_edit);
        }
    }


}
