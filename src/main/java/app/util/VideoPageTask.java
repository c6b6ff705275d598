/*
 * Fetches a web page and pulls out the JSON assigned to window.__PRELOADED_STATE__, parsing it
 * with fastjson into a RespBean. run calls fetch, so the task can be scheduled on a Timer, and
 * fetch passes the HTML to parsePage. The listener gets onLoaded when the page has a clarity URL
 * list, onNoClarity when that list is absent or empty, and onFailure otherwise.
 */
package app.util;

import android.text.TextUtils;

import com.evnovo.hkdownloader.baseclass.GlideBase;
import com.evnovo.hkdownloader.bean.RespBean;

import java.util.TimerTask;
import java.util.concurrent.TimeUnit;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class VideoPageTask extends TimerTask {

    public Listener listener;
    public String url;

    public VideoPageTask(String url, Listener listener) {
        super();
        this.url = url;
        this.listener = listener;
    }

    public final void parsePage(String html) {
        try {
            // The lazy group stops at the first ';' after the marker, and '.' does not cross line
            // breaks. The state must therefore sit on one line, and a ';' inside it cuts the JSON
            // short.
            Pattern p = Pattern.compile("window.__PRELOADED_STATE__ =(.*?);");
            Matcher m = p.matcher(html);

            if (m.find()) {
                // group(0) is the whole match, so the marker and the semicolon are stripped by
                // hand before unicode escapes are decoded.
                String json = unescape(m.group(0).replace("window.__PRELOADED_STATE__ =", "").replace(";", ""));
                DebugLog.log(json);
                // 将json中的数据解析到实体类中
                RespBean respBean = JSON.parseObject(json, new TypeReference<RespBean>() {});

                if (respBean == null || respBean.getCurVideoMeta() == null
                        || respBean.getCurVideoMeta().getClarityUrl() == null
                        || respBean.getCurVideoMeta().getClarityUrl().size() <= 0) {
                    listener.onNoClarity();
                }
                else {
                    listener.onLoaded(respBean);
                }
            }
            else {
                listener.onFailure();
            }
        } catch (Exception e) {
            e.printStackTrace();
            listener.onFailure();
        }
    }

    /**
     * 将json中的\u0026等字符替换成&符号
     * @param s
     * @return
     */
    public String unescape(String s) {
        if (s == null) {
            return null;
        } else {
            StringBuilder sBuffer = new StringBuilder();
            int length = s.length();
            for (int i = 0; i < length; i++) {
                // The bound keeps four characters after the backslash and u. For escape 0026 the
                // hex value is 38, giving '&', and i += 5 plus the loop step moves past all six
                // characters.
                if (s.charAt(i) == '\\' && i < length - 5
                        && (s.charAt(i + 1) == 'u' || s.charAt(i + 1) == 'U')) {
                    try {
                        sBuffer.append((char) Integer.parseInt(s.substring(i + 2, i + 6), 16));
                        i += 5;
                        continue;
                    } catch (NumberFormatException ignore) {
                        // not a valid escape, keep the characters as they are
                    }
                }
                sBuffer.append(s.charAt(i));
            }
            return sBuffer.toString();
        }
    }

    public final void fetch() {
        try {
            // An empty or null URL reports onFailure without a request. Header names are
            // case-insensitive, so the request's user agent comes from GlideBase.getMacUA.
            if (!TextUtils.isEmpty(url)) {
                // request
                Request request = new Request.Builder()
                        .url(url)
                        .removeHeader("User-Agent")
                        .addHeader("User-agent", GlideBase.getMacUA())
                        .build();
                // A new client is built on each call, with 20-second connect and read timeouts.
                OkHttpClient client = new OkHttpClient.Builder()
                        .connectTimeout(20L, TimeUnit.SECONDS)
                        .readTimeout(20L, TimeUnit.SECONDS)
                        .build();
                // execute blocks the calling thread, which is the Timer's thread when this runs as
                // a scheduled task, and the listener is called on that same thread.
                Response response = client.newCall(request).execute();
                if (response.isSuccessful()) {
                    // string() reads the whole body into memory and closes the response.
                    String responseHtml = response.body().string();
                    if (responseHtml != null) {
                        parsePage(responseHtml);
                    }
                    else {
                        listener.onFailure();
                    }
                }
                else {
                    // The failed response is closed here because its body is never read.
                    response.close();
                    listener.onFailure();
                }
            }
            else {
                listener.onFailure();
            }
        } catch (Exception e) {
            e.printStackTrace();
            listener.onFailure();
        }
    }

    @Override
    public void run() {
        fetch();
    }

    public interface Listener {
        void onLoaded(RespBean respBean);

        void onFailure();

        void onNoClarity();
    }
}
