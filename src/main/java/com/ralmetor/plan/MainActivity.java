/*
 * Main screen of a daily check-in planner, backed by the rows of taskTable and timeTable. On
 * start, init() clears every task's checked state when the date saved in the "plan_data"
 * preferences is not today. getAllPlanInfo() then copies the rows into listItem, which the adapter
 * draws. Each change (check-in, add, delete) writes to the database and then calls initData(),
 * which reloads listItem and sets a new adapter. operation() is the only place that saves the
 * date, so the reset in init() runs on each launch until a check-in happens that day.
 */
package com.ralmetor.plan;

import android.app.Activity;
import android.app.Dialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.ralmetor.plan.util.MyDBHelper;
import com.ralmetor.common.utils.StyleConfig;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;

public class MainActivity extends Activity {
	private ListView lv_task;
	private Button btn_addTask;
	private Button btn_about;
	private ImageButton btn_share;
	
	/**
	 * One map per task row, holding the keys mark, id, taskName, number and state. The adapter and
	 * all click handlers index it by list position, so it must stay in the same order as the rows
	 * on screen.
	 */
	private ArrayList<HashMap<String, Object>> listItem;
	
	private MyDBHelper mDbHelper;
	private SQLiteDatabase mdb;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		StyleConfig.immersion(this, true);
		setContentView(R.layout.activity_main);
		
		//数据库操作
		mDbHelper = new MyDBHelper(this);
		// Opens and closes the helper once before init() runs. init() must come before initData()
		// so that the first list already shows the reset states.
		mdb = mDbHelper.getReadableDatabase();
		mdb.close();
		init();
		findViews();
		initData();
		setListeners();
	}
	
	/**
	 * 判断打开软件时，数据是否需要重置
	 */
	private void init() {
		SharedPreferences preferences = getSharedPreferences("plan_data",
				Context.MODE_PRIVATE);
		String time = preferences.getString("time", "2016-05-13");
		
		SimpleDateFormat sDateFormat = new SimpleDateFormat("yyy-MM-dd");
		String currentTime = sDateFormat.format(new Date());
		// 如果存储的时间与现在的时间不一样，就更新每个任务的完成状态
		if (!time.equals(currentTime)) {
			mdb = mDbHelper.getWritableDatabase();
			mdb.execSQL("UPDATE taskTable SET state=0");
			mdb.close();
		}
	}

	private void findViews() {
		lv_task = findViewById(R.id.lv_task);
		btn_addTask = findViewById(R.id.btn_addTask);
		btn_about = findViewById(R.id.btn_about);
		btn_share = findViewById(R.id.btn_share);
	}
	
	private void initData(){
		listItem = getAllPlanInfo();
		MyAdapter adapter = new MyAdapter(this);
		lv_task.setAdapter(adapter);
	}
	
	/**
	 * Reads every taskTable row in query order. The cursor and the database are closed before the
	 * list is returned.
	 */
	private ArrayList<HashMap<String, Object>> getAllPlanInfo() {
		mdb = mDbHelper.getReadableDatabase();
		ArrayList<HashMap<String, Object>> arrayList = new ArrayList<HashMap<String, Object>>();
		Cursor cursor = mdb.query("taskTable", new String[] { "id", "taskName",
				"number", "state"}, null, null, null, null, null);
		// mark is a 1-based display index, not the row id. For example, rows with ids 3 and 7 get
		// marks 1 and 2, so the numbering has no gaps after a delete.
		int mark=1;
		while (cursor.moveToNext()) {
			HashMap<String, Object> item = new HashMap<String, Object>();
			item.put("mark", mark++);
			item.put("id", cursor.getInt(cursor.getColumnIndex("id")));
			item.put("taskName",
					cursor.getString(cursor.getColumnIndex("taskName")));
			item.put("number", cursor.getInt(cursor.getColumnIndex("number")));
			item.put("state", cursor.getInt(cursor.getColumnIndex("state")));
			arrayList.add(item);
		}
		cursor.close();
		mdb.close();
		return arrayList;
	}

	/**
	 * Caches the four child views of one item_plan row. It is stored as the row's tag so that
	 * recycled rows skip findViewById.
	 */
	class ViewHolder {
		TextView tv_mark;
		TextView tv_name;
		TextView tv_number;
		ImageView btn_state;

		public ViewHolder(View convertView) {
			tv_mark = convertView.findViewById(R.id.list_item_tv_mark);
			tv_name = convertView.findViewById(R.id.list_item_tv_name);
			tv_number = convertView.findViewById(R.id.list_item_tv_number);
			btn_state = convertView.findViewById(R.id.list_item_btn_state);
		}
	}

	public class MyAdapter extends BaseAdapter {
		private LayoutInflater mInflater;

		public MyAdapter(Context context) {
			this.mInflater = LayoutInflater.from(context);
		}

		@Override
		public int getCount() {
			return listItem.size();
		}

		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			if (convertView == null) {
				convertView = mInflater.inflate(R.layout.item_plan, parent, false);
				holder = new ViewHolder(convertView);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			holder.tv_mark.setText(""+(int) listItem.get(position).get("mark"));
			holder.tv_name.setText((String) listItem.get(position).get("taskName"));
			holder.tv_number.setText((int) listItem.get(position).get("number")+ "天");
			int state = (int) listItem.get(position).get("state");
			// state 0 means not checked in today: dark text and the ico_choose icon. Any other
			// value means checked in: orange text and ico_choosed.
			if(state==0){
				int black_color = getResources().getColor(R.color.black_3B424A);
				holder.btn_state.setImageResource(R.drawable.ico_choose);
				holder.tv_mark.setTextColor(black_color);
				holder.tv_name.setTextColor(black_color);
				holder.tv_number.setTextColor(black_color);
			}else{
				int color = getResources().getColor(R.color.orange_F4A100);
				holder.btn_state.setImageResource(R.drawable.ico_choosed);
				holder.tv_mark.setTextColor(color);
				holder.tv_name.setTextColor(color);
				holder.tv_number.setTextColor(color);
			}
			holder.btn_state.setTag(Integer.valueOf(position));
			// Only the state icon triggers a check-in. A tap elsewhere on the row goes to the
			// ListView item listener instead.
			holder.btn_state.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					showInfo(position);
				}
			});
			return convertView;
		}
	}

	/**
	 * 打卡：今天未打卡则累计天数加一并记录，已打卡则提示
	 */
	public void showInfo(int position) {
		int number = (int) listItem.get(position).get("number");
		int taskId = (int) listItem.get(position).get("id");
		int state = (int) listItem.get(position).get("state");
		if (state == 0) {
			number++;
			operation(number,taskId);
			initData();
		} else {
			Toast.makeText(this, "今天你已经打过卡了", Toast.LENGTH_LONG).show();
		}
	}

	private void setListeners() {
		lv_task.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent,View view, int position, long id) {
				HashMap<String, Object> item = listItem.get(position);
				int taskId = Integer.parseInt(String.valueOf(item.get("id")));
				String taskName = String.valueOf(item.get("taskName"));
				toTimeActivity(taskId,taskName);
			}
		});
		
		lv_task.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener(){
			@Override
			public boolean onItemLongClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Returning true consumes the long press, so the tap listener does not also fire.
				showDeleteDialog(position);
				return true;
			}
		});
		
		btn_addTask.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				showAddPlanDialog();
			}
		});
		
		btn_about.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				AboutActivity.actionStart(MainActivity.this);
			}
		});
		
		btn_share.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				MeiriyiwenActivity.actionStart(MainActivity.this);
			}
		});
	}
	
	private void showAddPlanDialog() {
		MyDialog myDialog = new MyDialog(this, "添加新计划", "请输入计划名", "");
		myDialog.setOnClickCallBack(new MyDialog.OnClickCallBack() {
			@Override
			public void onConfirm(String content) {
				// A null or empty name is rejected with a toast. A new task starts with a count of
				// 0 and is not checked in.
				if (content != null && !content.equals("")) {
					mdb = mDbHelper.getWritableDatabase();
					ContentValues values = new ContentValues(); 
					values.put("taskName", content);
					values.put("number", 0);
					values.put("state", 0);// 刚添加的任务默认是没打卡的
					mdb.insert("taskTable", null, values);
					mdb.close();
					initData();
				} else {
					Toast.makeText(MainActivity.this, "请输入新计划", Toast.LENGTH_LONG).show();
				}
			}

			@Override
			public void onCancel() {
			}
		});
		myDialog.show();
	}

	private void showDeleteDialog(int position) {
		final Dialog dialog = new Dialog(this, R.style.dialog);
		dialog.setContentView(R.layout.deletedialog_layout);

		Window window = dialog.getWindow();
		int width = getWindowManager().getDefaultDisplay().getWidth();
		WindowManager.LayoutParams lp = window.getAttributes();
		// The dialog takes 90% of the screen width. For example, a 1080 px wide screen gives 972
		// px.
		lp.width = (int) (width * 0.9);
		window.setAttributes(lp);

		dialog.setCanceledOnTouchOutside(true);

		HashMap<String, Object> item = listItem.get(position);
		String taskName = String.valueOf(item.get("taskName"));
		// The id is read back through its string form because the map stores it as an Object.
		final int taskId = Integer.parseInt(String.valueOf(item.get("id")));

		TextView tvContent = dialog.findViewById(R.id.deletedialog_tv_content);
		tvContent.setText("确定要删除\"" + taskName + "\"这个计划？");
		dialog.findViewById(R.id.deletedialog_btn_confirm).setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						dialog.dismiss();
						mdb = mDbHelper.getWritableDatabase();
						// Removes the task row and every timeTable row that points to it, then
						// reloads the list.
						mdb.delete("taskTable", "id="+taskId, null);
						mdb.delete("timeTable", "taskId="+taskId, null);
						initData();
					}
				});
		dialog.findViewById(R.id.deletedialog_btn_cancle).setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						dialog.dismiss();
					}
				});
		dialog.show();
	}

	private void toTimeActivity(int taskId,String taskName) {
		Bundle bundle = new Bundle();
		bundle.putInt("taskId", taskId);
		bundle.putString("taskName", taskName);
		Intent intent = new Intent();
		intent.setClass(this, TimeActivity.class);
		intent.putExtras(bundle);
		// This activity is finished right after TimeActivity starts, so it is not left on the back
		// stack.
		startActivity(intent);
		finish();
	}

	/**
	 * 数据库的操作
	 */
	private void operation(int number,int taskId) {
		mdb = mDbHelper.getWritableDatabase();
		ContentValues values = new ContentValues();
		//把对应任务的打卡情况改变
		values.put("number", number);
		values.put("state", 1);  //今天已经打卡了
		mdb.update("taskTable", values, "id="+taskId, null); 
		ContentValues timeValues = new ContentValues();
		SimpleDateFormat sDateFormat = new SimpleDateFormat("yyy-MM-dd");
		String time = sDateFormat.format(new Date());
		// 将打卡的时间以及任务Id添加到数据库
		timeValues.put("time", time);
		timeValues.put("taskId", taskId);
		mdb.insert("timeTable", null, timeValues);
		mdb.close();

		// 用于存储任务完成的日期
		SharedPreferences mySharedPreferences = getSharedPreferences(
				"plan_data", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = mySharedPreferences.edit();
		editor.putString("time", time);
		// commit() writes the preference synchronously before returning.
		editor.commit();
	}
	
	public static void actionStart(Context context) {
		Intent intent = new Intent(context, MainActivity.class);
		context.startActivity(intent);
	}
}
