package com.ralmetor.todo;

import android.app.Activity;
import android.graphics.drawable.GradientDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralmetor.common.utils.DialogHelper;
import com.ralmetor.swipe_layout.BaseSwipeAdapter;
import com.ralmetor.swipe_layout.SwipeLayout;
import com.ralmetor.todo.model.ToDoBean;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class ToDoAdapter extends BaseSwipeAdapter {

    private Activity context;
    /**
     * Held by reference: the constructor replaces this empty initial list with the caller's list.
     * The caller's later changes to it show up once the adapter is refreshed.
     */
    private List<ToDoBean> todoListData = new ArrayList<>();
    private SwipeDeleteListener swipeDeleteListener;
    /**
     * Day used for the finished check in fillValues; set it before rows are bound.
     */
    private Date currentChooseDate;

    /**
     * Callbacks for the row's swipe actions. The adapter does not change any data itself.
     */
    public interface SwipeDeleteListener {
        void deleteItem(ToDoBean toDoBean);

        void editItem(ToDoBean toDoBean);
    }

    public ToDoAdapter(Activity context, List<ToDoBean> todoListData) {
        this.context = context;
        this.todoListData = todoListData;
    }

    public void setCurrentChooseDate(Date currentChooseDate) {
        this.currentChooseDate = currentChooseDate;
    }

    @Override
    public int getSwipeLayoutResourceId(int position) {
        // Returns the same id for every position: the SwipeLayout inside item_to_do that
        // ViewHolder also looks up.
        return R.id.swipe;
    }

    @Override
    public int getCount() {
        return todoListData.size();
    }

    @Override
    public ToDoBean getItem(int position) {
        return todoListData.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids shift when items are added or removed.
        return position;
    }

    @Override
    public View generateView(int position, ViewGroup parent) {
        // Inflated without a parent. The ViewHolder is stored as the tag because fillValues reads
        // it back from the view.
        View v = LayoutInflater.from(context).inflate(R.layout.item_to_do, null);
        ViewHolder viewHolder = new ViewHolder(v);
        v.setTag(viewHolder);
        return v;
    }

    @Override
    public void fillValues(final int position, View convertView) {
        final ViewHolder viewHolder = (ViewHolder) convertView.getTag();
        final ToDoBean itemBean = getItem(position);
        viewHolder.tv_name.setText(itemBean.getName());
        // Runs one database query per bound row. A finished row gets its item's gradient from
        // colorValue at bgColor, so bgColor must be 0..13. An unfinished row gets one fixed color
        // in both gradient stops, which gives a flat fill.
        if (ToDoDBHelper.isFinish(currentChooseDate, itemBean.getId())) {
            GradientDrawable gd = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, CountDownColorConstant.colorValue[itemBean.getBgColor()]);
            gd.setCornerRadius(20);
            viewHolder.rLayout.setBackgroundDrawable(gd);
        } else {
            GradientDrawable gd = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, new int[]{0X338197FF, 0X338197FF});
            gd.setCornerRadius(20);
            viewHolder.rLayout.setBackgroundDrawable(gd);
        }

        // Listeners are set again on every bind, so they capture this position's item and holder
        // rather than those of a reused view.
        viewHolder.getDeleteView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showDeleteDialog(itemBean, viewHolder.swipe);
            }
        });

        viewHolder.getEditView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (null != swipeDeleteListener) {
                    swipeDeleteListener.editItem(itemBean);
                }
                // The row closes with animation after the edit callback runs.
                viewHolder.swipe.close(true);
            }
        });
    }

    /**
     * Asks for confirmation. OK reports the deletion and closes the row without animation; Cancel
     * closes it with animation.
     */
    private void showDeleteDialog(final ToDoBean toDoBean, final SwipeLayout swipe) {
        DialogHelper.showDeleteDialog(context, String.format("%s", "确定要删除【" + toDoBean.getName() + "】？"), new DialogHelper.OnDialogClickListener() {
            @Override
            public void onOk() {
                if (null != swipeDeleteListener) {
                    swipeDeleteListener.deleteItem(toDoBean);
                }
                swipe.close(false);
            }

            @Override
            public void onCancle() {
                swipe.close(true);
            }
        });
    }

    public void setSwipeDeleteListener(SwipeDeleteListener swipeDeleteListener) {
        this.swipeDeleteListener = swipeDeleteListener;
    }

    static class ViewHolder {
        SwipeLayout swipe;
        TextView tv_name;
        LinearLayout rLayout;

        private ViewHolder(View view) {
            swipe = view.findViewById(R.id.swipe);
            rLayout = view.findViewById(R.id.rLayout);
            tv_name = view.findViewById(R.id.tv_name);
        }

        private View getDeleteView() {
            return swipe.findViewById(R.id.swipe_delete);
        }

        private View getEditView() {
            return swipe.findViewById(R.id.swipe_edit);
        }
    }
}
