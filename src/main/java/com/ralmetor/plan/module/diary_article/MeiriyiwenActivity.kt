/*
 * Shows one article loaded from a web page. On start it loads the host's front page, and the
 * random button loads the host path with "random" appended. getArticle queues a Volley string
 * request and turns either the response or a failure into a Message whose what field is the
 * request type, so UIHandler does all the view work. The handler picks the parsing rules by type,
 * then fills the title, author and body views or swaps the article for the no-network layout.
 * Last, it dismisses the progress dialog that initView creates and the button shows again before
 * each load.
 */
package com.ralmetor.plan.module.diary_article

import android.app.ProgressDialog
import android.content.Context
import android.content.Intent
import android.os.Handler
import android.os.Message
import android.text.Html
import android.view.View
import android.widget.Button
import android.widget.LinearLayout
import android.widget.ScrollView
import android.widget.TextView

import com.android.volley.RequestQueue
import com.android.volley.Response
import com.android.volley.toolbox.StringRequest
import com.android.volley.toolbox.Volley
import com.ralmetor.common.base.BaseActivity
import com.ralmetor.common.utils.SettingManagerUtils
import com.ralmetor.plan.R

import org.jsoup.Jsoup

class MeiriyiwenActivity : BaseActivity() {

    /**
     * Shared by both kinds of load: it is shown before each request and dismissed at the end of
     * handleMessage, on errors as well.
     */
    private var dialog: ProgressDialog? = null
    /**
     * Created in initData; both Volley callbacks in getArticle post to it.
     */
    private var mUIHandler: UIHandler? = null
    // One queue serves every load of this screen; onDestroy stops its threads.
    private var mQueue: RequestQueue? = null

    inner class UIHandler : Handler() {
        override fun handleMessage(msg: Message) {
            // The article view is restored first, so a successful load after an error shows the
            // article again; the error branch below reverses this.
            findViewById<ScrollView>(R.id.acty_meiriyiwen_article_scrollView).visibility = View.VISIBLE
            findViewById<LinearLayout>(R.id.layout_no_net).visibility = View.GONE
            when (msg.what) {
                TYPE_ERROR -> {
                    findViewById<ScrollView>(R.id.acty_meiriyiwen_article_scrollView).visibility = View.GONE
                    findViewById<LinearLayout>(R.id.layout_no_net).visibility = View.VISIBLE
                }
                TYPE_NORMAL -> {
                    // 置顶
                    findViewById<ScrollView>(R.id.acty_meiriyiwen_article_scrollView).scrollY = 0

                    // Front-page markup: the first element with each of the class names
                    // articleTitle, articleAuthorName and articleContent supplies the title,
                    // author and body.
                    val doc = Jsoup.parse(msg.obj.toString())
                    val articleTitle = doc.getElementsByClass("articleTitle")
                    findViewById<TextView>(R.id.tv_article_title).text = articleTitle[0].text()

                    val articleAuthorName = doc.getElementsByClass("articleAuthorName")
                    findViewById<TextView>(R.id.tv_article_author).text = articleAuthorName[0].text()

                    val articleContent = doc.getElementsByClass("articleContent")
                    // Html.fromHtml renders the inner HTML as styled text, so tags are not shown
                    // raw.
                    findViewById<TextView>(R.id.tv_article_content).text =
                            Html.fromHtml(articleContent[0].html())
                }

                TYPE_RANDOM -> {
                    // 置顶
                    findViewById<ScrollView>(R.id.acty_meiriyiwen_article_scrollView).scrollY = 0

                    // The random page uses a different layout: the first h1 gives the title, and
                    // the article_author and article_text classes give the author and body.
                    val doc = Jsoup.parse(msg.obj.toString())
                    val articleTitle = doc.getElementsByTag("h1")
                    findViewById<TextView>(R.id.tv_article_title).text = articleTitle[0].text()

                    val articleAuthor = doc.getElementsByClass("article_author")
                    findViewById<TextView>(R.id.tv_article_author).text = articleAuthor[0].text()

                    val articleContent = doc.getElementsByClass("article_text")
                    val htmlContent = articleContent[0].html()
                    // Keeps the article_text HTML from index 142 onward, so a 200-character string
                    // renders only its last 58 characters.
                    val saveIndex = htmlContent.substring(142)
                    findViewById<TextView>(R.id.tv_article_content).text =
                            Html.fromHtml(saveIndex)
                }
            }
            // Runs after every branch, so the dialog closes on success and on error alike.
            dialog!!.dismiss()
        }
    }

    override fun getLayoutId()=R.layout.activity_meiriyiwen

    override fun initView() {
        initBar(this)
        setBarTitle("每日一文")
        dialog = ProgressDialog(this)
        dialog!!.setMessage("正在获取中....")
        dialog!!.show()
    }

    override fun initData() {
        mUIHandler = UIHandler()
        getArticle(articleHost(), TYPE_NORMAL)
    }

    companion object {
        fun actionStart(context: Context) {
            context.startActivity(Intent(context, MeiriyiwenActivity::class.java))
        }

        const val TYPE_ERROR = -1
        const val TYPE_NORMAL = 0
        const val TYPE_RANDOM = 1
    }

    /**
     * path is the full URL; type travels as Message.what and picks the parser in UIHandler.
     */
    private fun getArticle(path: String, type: Int) {

        // Created on the first load and reused by every later random load.
        if (mQueue == null) mQueue = Volley.newRequestQueue(this)
        mQueue!!.add(StringRequest(path, Response.Listener { response ->
            val msg = Message()
            msg.obj = response
            // The response string goes in obj, and what carries the type, so one handler serves
            // both page layouts.
            msg.what = type
            mUIHandler!!.sendMessage(msg)
        }, Response.ErrorListener {
            // Every request failure becomes TYPE_ERROR with no payload, which only toggles the two
            // layouts.
            mUIHandler!!.sendEmptyMessage(TYPE_ERROR)
        }))
    }

    override fun initEvent() {
        findViewById<Button>(R.id.btn_random).setOnClickListener {
            dialog!!.show()
            getArticle(articleHost() + "random", TYPE_RANDOM)
        }
    }

    override fun onDestroy() {
        mQueue?.stop()
        super.onDestroy()
    }

    // The article site, or the one that the setting names
    private fun articleHost() = SettingManagerUtils(mContext).getParam(SettingManagerUtils.KEY_ARTICLE_HOST, "https://meiriyiwen.com/")
}
