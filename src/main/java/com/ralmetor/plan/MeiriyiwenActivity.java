/*
 * Shows one article fetched over HTTP with Volley, for two page layouts. getArticle() sends the
 * request and posts the body to the Handler with a type code. The Handler parses it with Jsoup and
 * fills the title, author and content views. The progress dialog is shown before each request and
 * dismissed at the end of every Handler message, errors included. A failed request shows the
 * no-network layout instead of the article.
 */
package com.ralmetor.plan;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.ralmetor.common.utils.SettingManagerUtils;
import com.ralmetor.common.utils.StyleConfig;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.select.Elements;

public class MeiriyiwenActivity extends Activity {

	private LinearLayout noNetLayout;
	private ScrollView scrollView;
	
	private TextView tv_article_title;
	private TextView tv_article_author;
	private TextView tv_article_content;
	private ImageButton btn_random;
	private ImageButton btn_today;
	private ProgressDialog dialog;
	// One queue serves every load of this screen; onDestroy stops its threads.
	private RequestQueue requestQueue;
	
	/**
	 * These values go in Message.what and choose the parse rules in the Handler.
	 */
	public static final int TYPE_ERROR = -1;
	public static final int TYPE_NORMAL = 0;
	public static final int TYPE_RANDOM = 1;
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// Both views are reset to the article state first. Only TYPE_ERROR flips them back, so
			// a success after an earlier error shows the article again.
			scrollView.setVisibility(View.VISIBLE);
			noNetLayout.setVisibility(View.GONE);
			switch (msg.what) {
				case TYPE_ERROR:
					scrollView.setVisibility(View.GONE);
					noNetLayout.setVisibility(View.VISIBLE);
					break;
				case TYPE_NORMAL:
					scrollView.setScrollY(0);
					// The first element with each class is taken. Html.fromHtml turns the
					// content's inner HTML into styled text.
					Document document = Jsoup.parse(msg.obj.toString());
					Elements title = document.getElementsByClass("articleTitle");
					tv_article_title.setText(title.get(0).text());
					Elements author = document.getElementsByClass("articleAuthorName");
					tv_article_author.setText(author.get(0).text());
					Elements content = document.getElementsByClass("articleContent");
					tv_article_content.setText(Html.fromHtml(content.get(0).html()));
					break;
				case TYPE_RANDOM:
					scrollView.setScrollY(0);
					// The random page uses an h1 for the title and different class names from the
					// normal page.
					Document randomDocument = Jsoup.parse(msg.obj.toString());
					Elements randomTitle = randomDocument.getElementsByTag("h1");
					tv_article_title.setText(randomTitle.get(0).text());

					Elements randomAuthor = randomDocument.getElementsByClass("article_author");
					tv_article_author.setText(randomAuthor.get(0).text());

					Elements randomContent = randomDocument.getElementsByClass("article_text");
					tv_article_content.setText(Html.fromHtml(randomContent.get(0).html().substring(142)));
					break;
			}
			dialog.dismiss();
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		StyleConfig.immersion(this, true);
		setContentView(R.layout.activity_meiriyiwen);
		
		//返回
		findViewById(R.id.bar_left_img).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		
		noNetLayout = findViewById(R.id.layout_no_net);
		scrollView = findViewById(R.id.acty_meiriyiwen_article_scrollView);
		//文章内容
		tv_article_title = findViewById(R.id.tv_article_title);
		tv_article_author = findViewById(R.id.tv_article_author);
		tv_article_content = findViewById(R.id.tv_article_content);
		//换一篇
		btn_random = findViewById(R.id.btn_random);
		//进度条
		dialog = new ProgressDialog(this);
		dialog.setMessage("正在获取中....");
		dialog.show();
		//获取文章
		getArticle(articleHost(),TYPE_NORMAL);
		//事件监听
		initEvent();
	}

	// The article site, or the one that the setting names
	private String articleHost() {
		// Falls back to the default site when the setting is not set. The random link is built by
		// appending "random" to this value, so it needs a trailing slash.
		return new SettingManagerUtils(this).getParam(SettingManagerUtils.KEY_ARTICLE_HOST, "https://meiriyiwen.com/");
	}

	private void initEvent() {
		//随机获取一篇文章
		btn_random.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.show();
				getArticle(articleHost() + "random",TYPE_RANDOM);
			}
		});
		
	}
	
	private void getArticle(final String path, final int type) {
		// The queue is created on first use and reused for each later load.
		if (requestQueue == null) requestQueue = Volley.newRequestQueue(this);
		StringRequest stringRequest = new StringRequest(path,
			new Response.Listener<String>() {
				@Override
				public void onResponse(String text) {
					Message m = new Message();
					m.obj = text;
					// what carries the caller's type, so the Handler knows which layout to parse.
					m.what = type;
					handler.sendMessage(m);
				}
			}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError volleyError) {
						handler.sendEmptyMessage(TYPE_ERROR);
					}
				});
		requestQueue.add(stringRequest);
	}

	@Override
	protected void onDestroy() {
		// Stopping the queue ends its worker threads when the screen closes.
		if (requestQueue != null) requestQueue.stop();
		super.onDestroy();
	}

	private void showToast(String content) {
		Toast.makeText(this, content, Toast.LENGTH_SHORT).show();
	}
	
	public static void actionStart(Context context) {
		Intent intent = new Intent(context, MeiriyiwenActivity.class);
		context.startActivity(intent);
	}
}
