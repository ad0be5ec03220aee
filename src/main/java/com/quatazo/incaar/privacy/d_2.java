/*
 * Builds a modal consent dialog whose message holds two clickable links, read from static fields
 * that a and b set before d is called. Both buttons call the listener directly, so the instance
 * method a must set it before the user can tap. The dialog is not cancelable, so only one of the
 * two buttons closes it.
 */
package com.quatazo.incaar.privacy;

import android.app.AlertDialog;
import android.content.Context;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.URLSpan;
import android.widget.TextView;

// 隐私协议弹窗：用户须阅读并同意《用户协议》和《隐私政策》
public class d_2
{
    /**
     * Static, so links set once apply to every dialog built afterwards.
     */
    private static String s_privacyLink = null;
    private static String s_userAgreeLink = null;

    private final Context m_context;
    private a_2 m_listener = null;

    public interface a_2
    {
        void onOkClick();

        void onUnOKClick();
    }

    public static void a(String privacyLink)
    {
        s_privacyLink = privacyLink;
    }

    public static void b(String userAgreeLink)
    {
        s_userAgreeLink = userAgreeLink;
    }

    public d_2(Context context)
    {
        m_context = context;
    }

    public void a(a_2 listener)
    {
        m_listener = listener;
    }

    public void d()
    {
        SpannableStringBuilder message = new SpannableStringBuilder("请您仔细阅读并同意");
        appendLink(message, "《用户协议》", s_userAgreeLink);
        message.append("和");
        appendLink(message, "《隐私政策》", s_privacyLink);
        message.append("，同意后开始游戏。");

        AlertDialog dialog = new AlertDialog.Builder(m_context)
                .setTitle("用户协议和隐私政策")
                .setMessage(message)
                .setCancelable(false)
                .setPositiveButton("同意", (d, which) -> m_listener.onOkClick())
                .setNegativeButton("不同意", (d, which) -> m_listener.onUnOKClick())
                .show();
        // 链接可点击，在浏览器中打开
        ((TextView) dialog.findViewById(android.R.id.message)).setMovementMethod(LinkMovementMethod.getInstance());
    }

    private static void appendLink(SpannableStringBuilder builder, String text, String link)
    {
        // The span covers exactly the appended text, from the length before the append to the
        // length after. For example, the 9-character opening text followed by the 6-character
        // first link gives a span from 9 to 15.
        int start = builder.length();
        builder.append(text);
        builder.setSpan(new URLSpan(link), start, builder.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
    }
}
