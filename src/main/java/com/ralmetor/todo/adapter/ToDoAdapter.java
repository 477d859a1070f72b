/*
 * Feeds a swipeable list of to-do rows, where each row's look depends on whether that item is
 * finished on the currently chosen date. generateView inflates a row and stores a ViewHolder in
 * its tag, and fillValues reads that holder back to set the name, the finished or unfinished
 * background, and the delete and edit actions. Deletion goes through a confirmation dialog. Both
 * actions are passed to an optional SwipeDeleteListener, which is left to change the data.
 */
package com.ralmetor.todo.adapter;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralmetor.common.ColorConstant;
import com.ralmetor.common.utils.DialogHelper;
import com.ralmetor.common.utils.ViewUtils;
import com.ralmetor.swipe_layout.BaseSwipeAdapter;
import com.ralmetor.swipe_layout.SwipeLayout;
import com.ralmetor.todo.R;
import com.ralmetor.todo.model.ToDoBean;
import com.ralmetor.todo.model.ToDoDBHelper;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class ToDoAdapter extends BaseSwipeAdapter {

    /**
     * The constructor replaces this with the caller's list itself, so later changes to that list
     * show through getCount and getItem.
     */
    private List<ToDoBean> todoListData = new ArrayList<>();
    private Activity context;
    //当前选择的日期
    private Date currentChooseDate;

    public ToDoAdapter(Activity activity, List<ToDoBean> todolist){
        this.context = activity;
        todoListData = todolist;
    }

    /**
     * fillValues checks completion against this date, so set it before rows are bound. Rows bound
     * earlier keep their old look until fillValues runs again.
     */
    public void setCurrentChooseDate(Date currentChooseDate) {
        this.currentChooseDate = currentChooseDate;
    }

    @Override
    public int getSwipeLayoutResourceId(int position) {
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
        // The id is the row position, so it shifts when items are inserted or removed.
        return position;
    }
    @Override
    public View generateView(int position, ViewGroup parent) {
        // Creates a row; the holder in the tag lets fillValues use the looked-up views without
        // searching again.
        View convertView = LayoutInflater.from(context).inflate(R.layout.item_to_do, null);
        ViewHolder viewHolder = new ViewHolder(convertView);
        convertView.setTag(viewHolder);
        return convertView;
    }

    @Override
    public void fillValues(int position, View convertView) {
        final ViewHolder viewHolder = (ViewHolder) convertView.getTag();
        final ToDoBean itemBean = getItem(position);
        viewHolder. tv_name.setText(itemBean.getName());

        int bgColor = itemBean.getBgColor();



        //如果已经完成，做背景颜色渲染
        if(ToDoDBHelper.isFinish(currentChooseDate,itemBean.getId())) {
            //设置背景颜色
            GradientDrawable gd = new GradientDrawable(
                    GradientDrawable.Orientation.TOP_BOTTOM, ColorConstant.colorValue[bgColor].getColorArray());
            gd.setCornerRadius(20f);
            viewHolder.rLayout.setBackground(gd);
            //字体颜色
            viewHolder.tv_name.setTextColor(Color.WHITE);

        } else {
            //设置背景颜色
            GradientDrawable gd = new GradientDrawable(
                    GradientDrawable.Orientation.TOP_BOTTOM, new int[]{
                    ViewUtils.getColor(context,R.color.color_bg_second),ViewUtils.getColor(context,R.color.color_bg_second)});
            gd.setCornerRadius(20f);
            viewHolder.rLayout.setBackground(gd);
            //字体颜色
            viewHolder.tv_name.setTextColor(ViewUtils.getColor(convertView.getContext(),R.color.color_black));
        }

        // Listeners are set on every bind and replace earlier ones, so a row that is bound again
        // acts on its latest bean.
        viewHolder.getDeleteView().setOnClickListener(new View.OnClickListener(){

            @Override
            public void onClick(View view) {
                showDeleteDialog(itemBean,viewHolder.swipe);
            }

        });

        viewHolder.getEditView().setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View view) {
                if(swipeDeleteListener != null) {
                    // Editing is only reported here; the row is closed with close(true) whether or
                    // not a listener is set.
                    swipeDeleteListener.editItem(itemBean);
                }
                viewHolder.swipe.close(true);
            }

        });

    }
    static class ViewHolder{
        SwipeLayout swipe;
        LinearLayout rLayout;
        TextView tv_name;
        private ViewHolder(View view){

            swipe = view.findViewById(R.id.swipe);
            rLayout = view.findViewById(R.id.rLayout);
            tv_name = view.findViewById(R.id.tv_name);
        }

        private View getDeleteView(){
            return swipe.findViewById(R.id.swipe_delete);
        }

        private View getEditView() {
            return swipe.findViewById(R.id.swipe_edit);
        }

    }

    /**
     * 显示删除确认框，确认后通知监听器删除
     * @param toDoBean
     */
    private void showDeleteDialog(final ToDoBean toDoBean, final SwipeLayout swipe) {

        // The hint string is a format, and String.format fills the to-do name into it.
        DialogHelper.showDeleteDialog(context, context.getString(R.string.todo_tv_delete_todo),
                String.format(context.getString(R.string.todo_tv_delete_todo_hint),toDoBean.getName()) , new DialogHelper.OnDialogClickListener() {
                    @Override
                    public void onOk() {
                        // The adapter does not remove the item from its list; the listener must
                        // update the data, and after that the row is closed with close(false).
                        if(swipeDeleteListener != null) {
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

    /**
     * Optional; while it is null, delete and edit still close the row but report nothing.
     */
    private SwipeDeleteListener swipeDeleteListener;

    public interface SwipeDeleteListener {
        void deleteItem(ToDoBean toDoBean);
        void editItem(ToDoBean toDoBean);
    }

    public void setSwipeDeleteListener(SwipeDeleteListener swipeDeleteListener) {
        this.swipeDeleteListener = swipeDeleteListener;
    }
}
