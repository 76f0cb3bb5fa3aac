// Stand-in for the html-textview library: a TextView that shows an HTML string through
// android.text.Html.
package org.sufficientlysecure.htmltextview;

import android.content.Context;
import android.text.Html;
import android.util.AttributeSet;
import android.widget.TextView;

public class HtmlTextView extends TextView {

    public HtmlTextView(Context context) {
        super(context);
    }

    public HtmlTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public HtmlTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /** Shows the HTML, loading its img tags through the given getter. */
    public void setHtml(String html, Html.ImageGetter imageGetter) {
        // Passing no tag handler drops the library's own handling of lists and other extra tags.
        setText(Html.fromHtml(html, imageGetter, null));
    }
}
