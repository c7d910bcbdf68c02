/*
 * Bridges an exam page in a WebView with the native screen in both directions. Methods that are
 * called from JavaScript fall into two groups: some forward user actions such as submitting,
 * ending, feedback or video clicks to a registered OnWebClickListener, and others build a
 * "javascript:" URL that calls the page function of the same name with the given arguments. The
 * page calls come in on a non-UI thread, so every WebView call is posted through runOnUiThread on
 * the hosting Activity. The listener must be set with setOnWebClickListener before user actions
 * are forwarded.
 */
package com.valrira.student.javascript;

import android.app.Activity;
import android.content.Context;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import com.valrira.student.activity.ExamOnlineActivity;
import com.valrira.student.util.StringTransform;

/**
 * @Description: 考试界面与H5通信
 */
public class ExerciseJavaScript extends BaseJavaScript {

    /**
     * Stays null until setOnWebClickListener is called; every forwarding method checks it, so
     * actions that arrive before registration are silently dropped.
     */
    private OnWebClickListener webClickListener;

    /**
     * Callbacks the host implements to react to actions taken inside the exam page.
     */
    public interface OnWebClickListener {
        //交卷事件
        void onConfirmClick(String type);
        //查看结果
        void onFeedbackClick();
        //查看结果
        void onFeedbackClick(int questionId);
        //结束考试
        void end();
        //视频推荐点击事件
        void onRecommendVideoClick();

    }

    /**
     * 构造函数
     *
     * @param context  调用js方法的活动的上下文
     * @param webView 调用js方法的WebView对象
     */
    public ExerciseJavaScript(Context context, WebView webView) {
        // Most methods cast the inherited mContext to Activity and openCanvas casts it to
        // ExamOnlineActivity, so the context passed here must be an ExamOnlineActivity for every
        // method to work.
        super(context, webView);
    }

    /**
     * 关闭试卷界面，返回之前应用所在界面
     */
    @JavascriptInterface
    public void goBack(){
        ((Activity) mContext).finish();
    }


    /**
     * 设置题目内容
     */
    @JavascriptInterface
    public void setContent(String questionBody, String ansA, String ansB, String ansC, String ansD, String explain){
        ((Activity) mContext).runOnUiThread(new Runnable() {
            // JavascriptInterface methods run off the main thread, while the WebView may only be
            // touched on the UI thread, hence the Runnable.
            @Override
            public void run() {
                // Each of the six texts goes through StringTransform.stringToJson(..., true) and
                // is wrapped in single quotes, so the page's setContent receives six string
                // arguments in this order.
                mWebView.loadUrl("javascript: setContent('" + StringTransform.stringToJson(questionBody, true) + "','" + StringTransform.stringToJson(ansA, true) + "','" + StringTransform.stringToJson(ansB, true) + "','" + StringTransform.stringToJson(ansC, true) + "','" + StringTransform.stringToJson(ansD, true) + "','" + StringTransform.stringToJson(explain, true) + "')");
            }
        });
    }

    /**
     * 设置题目内容扩展
     */
    @JavascriptInterface
    public void setContent(String body, String diff, String ansA, String ansB, String ansC, String ansD, String explain){
        ((Activity) mContext).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Only diff is inserted as is; the question body, options and explanation pass
                // through stringToJson.
                mWebView.loadUrl("javascript: setContent('" + StringTransform.stringToJson(body, true) + "','" + diff + "','" + StringTransform.stringToJson(ansA, true) + "','" + StringTransform.stringToJson(ansB, true) + "','" + StringTransform.stringToJson(ansC, true) + "','" + StringTransform.stringToJson(ansD, true) + "','" + StringTransform.stringToJson(explain, true) + "')");
            }
        });
    }

    /**
     * 设置题目内容扩展2
     */
    @JavascriptInterface
    public void setContent(String questionid, String quesiontIndex, String diff, String myScore, String body, String ansA, String ansB, String ansC, String ansD, String explain){
        ((Activity) mContext).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The first four values go in unchanged and the six texts go through stringToJson,
                // giving the page ten string arguments.
                mWebView.loadUrl("javascript: setContent('" + questionid + "','"+ quesiontIndex+ "','" + diff + "','" + myScore+ "','" + StringTransform.stringToJson(body, true) + "','" + StringTransform.stringToJson(ansA, true) + "','" + StringTransform.stringToJson(ansB, true) + "','" + StringTransform.stringToJson(ansC, true) + "','" + StringTransform.stringToJson(ansD, true) + "','" + StringTransform.stringToJson(explain, true) + "')");
            }
        });
    }

    /**
     * 打开画板
     */
    @JavascriptInterface
    public void openCanvas(){
        ((ExamOnlineActivity)mContext).showDraft();
    }

    /**
     * 结束考试
     */
    @JavascriptInterface
    public void end() {
        // Does nothing when no listener is registered.
        if(webClickListener!=null) {
            webClickListener.end();
        }
    }

    /**
     * 结束考试并查看结果
     */
    @JavascriptInterface
    public void superMan(String ques) {
        if(webClickListener!=null) {
            // A ques that is not an integer string makes Integer.parseInt throw
            // NumberFormatException before the listener is reached.
            webClickListener.onFeedbackClick(Integer.parseInt(ques));
        }
    }

    /**
     * 设置题目选项
     */
    @JavascriptInterface
    public void showChoice(String choice) {
        String result = "choice"+choice;
        ((Activity) mContext).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The choice text is placed unchanged between single quotes.
                mWebView.loadUrl("javascript: showChoice('" + choice + "')");
            }
        });
    }

    /**
     * 设置题目结果
     */
    @JavascriptInterface
    public void showResult(String result){
        ((Activity) mContext).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Single-argument form of the page's showResult.
                mWebView.loadUrl("javascript: showResult('" + result + "')");
            }
        });
    }

    /**
     * 设置试卷题目结果
     */
    @JavascriptInterface
    public void showResult(String correct, String chk, String time){
        ((Activity) mContext).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Passes three quoted strings in the order correct, chk, time.
                mWebView.loadUrl("javascript: showResult('" + correct + "','"+chk+"','"+time+ "')");
            }
        });
    }

    /**
     * 反馈点击事件
     */
    @JavascriptInterface
    public void superMan() {
        if(webClickListener!=null) {
            // No-argument overload, so the listener gets no question id here.
            webClickListener.onFeedbackClick();
        }
    }

    /**
     * 提交事件
     */
    @JavascriptInterface
    public void confirmClick(String callback) {
        if(webClickListener!=null) {
            // The page's callback string reaches the listener as the type argument.
            webClickListener.onConfirmClick(callback);
        }
    }

    /**
     * 画板清空回调
     */
    @JavascriptInterface
    public void paintComplete() {
        ((Activity) mContext).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Scrolls the page back to its top-left corner once the drawing board has been
                // cleared.
                mWebView.scrollTo(0,0);
            }
        });
    }

    /**
     * 推荐视频点击事件
     */
    @JavascriptInterface
    public void recommendVideo() {
        if(webClickListener!=null) {
            webClickListener.onRecommendVideoClick();
        }
    }

    /**
     * 设置推荐视频
     */
    @JavascriptInterface
    public void showVideo(String title, boolean show) {
        ((Activity) mContext).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // String concatenation turns the boolean into the text true or false, so the page
                // receives it as a quoted string.
                mWebView.loadUrl("javascript: showVideo('"+title+"','"+show+"')");
            }
        });
    }

    public void setOnWebClickListener(OnWebClickListener mOnClickListener) {
        // Replaces any previous listener; passing null stops forwarding.
        this.webClickListener = mOnClickListener;
    }
}
