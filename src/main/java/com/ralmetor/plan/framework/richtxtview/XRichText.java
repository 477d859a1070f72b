/*
 * A TextView whose text(String) turns newlines into <br> tags before parsing the string as HTML,
 * because HTML parsing would otherwise fold them into spaces.
 */
package com.ralmetor.plan.framework.richtxtview;

import android.content.Context;
import android.text.Html;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * Shows a text that may hold HTML markup; its line breaks are kept.
 */
public class XRichText extends AppCompatTextView {

    public XRichText(Context context) {
        super(context);
    }

    public XRichText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public XRichText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void text(String text) {
        // "a\nb" becomes "a<br>b" and shows on two lines; markup already in the text is parsed as
        // it stands.
        setText(Html.fromHtml(text.replace("\n", "<br>")));
    }
}
