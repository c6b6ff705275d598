/*
 * Takes a link from the clipboard or from text typed into the input, checks it, and runs a
 * link-parsing task. When the task finishes it shows a download-choice dialog or an error. After
 * that it tracks one download record on a card. Parsing runs as a TimerTask on the fragment's own
 * Timer, and the task's listener hands results to MessageHandler, which hides the loading state
 * and shows the dialog or a toast. Failures are also posted on the EventBus as ErrorMessageEvent.
 * The card is filled by RecordLoadedEvent and updated by RecordProgressEvent for the same download
 * id, and UrlChangedEvent parses a new link again.
 */
package app.link;

import android.content.ClipboardManager;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.format.Formatter;
import android.text.style.ForegroundColorSpan;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.webkit.URLUtil;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.AppCompatEditText;

import com.bumptech.glide.Glide;
import com.evnovo.hkdownloader.R;
import com.evnovo.hkdownloader.bean.RespBean;
import com.evnovo.hkdownloader.bean.UserModel;
import com.evnovo.hkdownloader.dbbean.RecordBean;
import com.evnovo.hkdownloader.widgets.CircleImageView;

import java.lang.ref.WeakReference;
import java.util.Timer;

import app.ad.LinkAdManager;
import app.base.BaseFragment;
import app.dialog.ChooseDownloadDialog;
import app.event.ErrorMessageEvent;
import app.event.RecordLoadedEvent;
import app.event.RecordProgressEvent;
import app.event.ResetEvent;
import app.event.UrlChangedEvent;
import app.util.AppStoreUtils;
import app.util.DebugLog;
import app.util.DownloadActions;
import app.util.DownloadLauncher;
import app.util.VideoPageTask;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class LinkParseFragment extends BaseFragment implements View.OnClickListener {

    /**
     * Message codes handled by MessageHandler. Every code hides the loading state. PARSE_SUCCESS
     * also opens ChooseDownloadDialog, and PARSE_ERROR, PARSE_TIMEOUT and PARSE_NO_RESOURCE also
     * show a toast.
     */
    private static final int PARSE_FAIL = 14;
    private static final int PARSE_SUCCESS = 15;
    private static final int PARSE_ERROR = 16;
    private static final int PARSE_NO_RESOURCE = 17;
    private static final int PARSE_TIMEOUT = 18;

    /**
     * Created in onCreateView on the main thread, so it is bound to the main Looper and its UI
     * work runs there, whichever thread sent the message. As an inner class it calls the
     * fragment's hideLoading, getActivity and getString directly.
     */
    public class MessageHandler extends Handler {
        public final WeakReference<Context> mContext;

        public MessageHandler(Context context) {
            this.mContext = new WeakReference<>(context);
        }

        @Override
        public void handleMessage(Message msg) {
            // Messages can still be queued after the fragment is detached, when getActivity would
            // be null, so late messages are dropped.
            if (!isAdded()) return;
            if (msg == null || this.mContext.get() == null) {
                return;
            }
            switch (msg.what) {
                case PARSE_FAIL:
                    hideLoading();
                    break;
                case PARSE_SUCCESS:
                    hideLoading();
                    // PARSE_SUCCESS is sent only from onLoaded, which always puts the RespBean in
                    // obj.
                    RespBean respBean = (RespBean) msg.obj;
                    new ChooseDownloadDialog(getActivity(), respBean).show();
                    break;
                case PARSE_ERROR:
                    hideLoading();
                    Toast.makeText(getActivity(), getString(R.string.parse_fail), Toast.LENGTH_SHORT).show();
                    break;
                case PARSE_TIMEOUT:
                    hideLoading();
                    Toast.makeText(getActivity(), getString(R.string.request_timeout), Toast.LENGTH_SHORT).show();
                    break;
                case PARSE_NO_RESOURCE:
                    hideLoading();
                    Toast.makeText(getActivity(), getString(R.string.no_res), Toast.LENGTH_SHORT).show();
                    break;
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_url, container, false);
        bindViews();
        bindListeners();

        // The clipboard manager and the handler exist only after this point, so pasteFromClipboard
        // and the parse callbacks depend on onCreateView having run.
        clipboardManager = (ClipboardManager)getActivity().getSystemService(Context.CLIPBOARD_SERVICE);
        messageHandler = new MessageHandler(getContext());

        // The null check keeps one Timer across repeated view creation. It is cancelled only in
        // onDestroy.
        if (timer == null) {
            timer = new Timer();
        }
        return rootView;
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // Ad resources, the timer thread and queued result messages are released when the fragment
        // itself is destroyed, not when only its view goes.
        LinkAdManager.getInstance().release();
        if (timer != null) {
            timer.cancel();
        }
        cancelPendingMessages();

    }


    @Override
    public void onPause() {
        super.onPause();
        // Once the clipboard is cleared, the read in onResume finds no text, so a link already
        // taken from the clipboard is not parsed again on return.
        if(UserModel.getIntance().isCanClearClipboardContent()) {
            AppStoreUtils.clearClipboard(getActivity());
        }
    }


    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, so the ad is loaded and the clipboard is read again each time the
        // screen comes back to the foreground.
        showAd();
        pasteWhenReady();
    }

    /**
     * Only non-empty text gets past the guard. The raw text goes into the input first, then a URL
     * is extracted from it. Only a valid, supported URL becomes currentUrl and starts parsing.
     * Otherwise the input turns red, a toast is shown and currentUrl keeps its old value. The
     * ResetEvent is posted before any check, so subscribers reset even when the link turns out to
     * be unsupported.
     */
    public final void parseUrl(String url) {
        if (!isAdded()) return;
        if (url != null && !TextUtils.isEmpty(url)) {
            // onPause clears the clipboard only once this flag is set, that is, after some non-empty
            // text has come through here.
            UserModel.getIntance().setCanClearClipboardContent(true);
            EventBus.getDefault().post(new ResetEvent(0));
            linkInput.setText(url);
            linkInput.setTextColor(getResources().getColor(R.color.black));
            // The input keeps the full pasted text, while only the extracted URL is checked and
            // parsed.
            url = AppStoreUtils.extractUrl(url);
            if (URLUtil.isValidUrl(url) && AppStoreUtils.isSupportedUrl(url)) {
                currentUrl = url;
                startParse();
            } else {
                linkInput.setTextColor(getResources().getColor(R.color.red));
                Toast.makeText(getContext(), getResources().getString(R.string.no_dy_url), Toast.LENGTH_SHORT).show();
            }
        }
    }


    /**
     * Needs currentUrl set and messageHandler created. A new task is made on each call because a
     * TimerTask can be scheduled only once. A delay of 0 runs it at once on the Timer's background
     * thread. If timer is null nothing runs and the loading state stays shown.
     */
    public final void startParse() {
        showLoading();
        parseTask = new VideoPageTask(currentUrl, new VideoPageTask.Listener() {
            @Override
            public void onLoaded(RespBean respBean) {
                DebugLog.log("onSuccess");
                // Callbacks can arrive after the fragment is detached, so they stop here.
                if (!isAdded()) return;

                if(messageHandler == null) {
                    return;
                }

                // The result goes through the handler instead of being used here, so the dialog is
                // built on the main thread.
                Message msg = Message.obtain();
                msg.obj = respBean;
                msg.what = LinkParseFragment.PARSE_SUCCESS;
                messageHandler.sendMessage(msg);
            }

            @Override
            public void onFailure() {
                DebugLog.log("onError");
                if (!isAdded()) return;

                // The error text goes out on the EventBus for other subscribers. The PARSE_FAIL
                // message only hides the loading state, so no second toast appears from this
                // fragment.
                EventBus.getDefault().post(new ErrorMessageEvent(getString(R.string.parse_fail)));
                showParseFailed();
            }

            @Override
            public void onNoClarity() {
                DebugLog.log("onNothing");
                if (!isAdded()) return;
                // Same path as onFailure, but with the no-video text.
                EventBus.getDefault().post(new ErrorMessageEvent(getString(R.string.no_video_found_res)));
                showParseFailed();
            }
        });
        if (timer != null) {
            timer.schedule(parseTask, 0L);
        }
    }


    public final void pasteWhenReady() {
        // From API 29 Android lets only the focused app read the clipboard, so the read is posted
        // to the decor view's queue instead of running during onResume itself.
        if (Build.VERSION.SDK_INT >= 29) {
            getActivity().getWindow().getDecorView().post(new Runnable() {
                @Override
                public void run() {
                    pasteFromClipboard();
                }
            });
        } else {
            pasteFromClipboard();
        }
    }


    public final void pasteFromClipboard() {
        // Clipboard text goes straight to parseUrl, which ignores null or empty text.
        String url = AppStoreUtils.getClipboardText(getContext(), clipboardManager);
        parseUrl(url);
    }


    public final void showParseFailed() {
        if (!isAdded()) return;
        // The null check covers calls made before onCreateView has created the handler.
        if (messageHandler != null) {
            messageHandler.sendEmptyMessage(LinkParseFragment.PARSE_FAIL);
        }
    }

    public final void showAd() {
        LinkAdManager.getInstance().loadAd(getActivity(), adFrame);
    }

    public final void bindListeners() {
        pasteButton.setOnClickListener(this);
        downloadCard.setOnClickListener(this);
        errorIcon.setOnClickListener(this);
        downAgainIcon.setOnClickListener(this);
        // Only the Done action is consumed, and other actions return false so the keyboard's
        // default handling still runs. Done with blank input is consumed but parses nothing.
        linkInput.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId != EditorInfo.IME_ACTION_DONE) {
                    return false;
                }
                String query = linkInput.getText().toString().trim();
                if (!TextUtils.isEmpty(query)) {
                    parseUrl(query);
                }
                return true;
            }
        });
    }


    public final void bindViews() {
        // Must run after rootView is inflated, since bindListeners and the event handlers read
        // every one of these fields.
        linkInput = rootView.findViewById(R.id.link_et);
        pasteButton = rootView.findViewById(R.id.paste_rl);
        adFrame = rootView.findViewById(R.id.frame_ad);
        downloadCard = rootView.findViewById(R.id.downCrad);
        coverImage = rootView.findViewById(R.id.videoCoverIv);
        downSucText = rootView.findViewById(R.id.downSucTv);
        descText = rootView.findViewById(R.id.descTv);
        fileNameText = rootView.findViewById(R.id.fileNameTv);
        clarityText = rootView.findViewById(R.id.clarityTv);
        durationText = rootView.findViewById(R.id.durationTv);
        keywordsText = rootView.findViewById(R.id.keywordsTv);
        speedText = rootView.findViewById(R.id.speedTv);
        progressBar = rootView.findViewById(R.id.progressBar);
        errorIcon = rootView.findViewById(R.id.errorIv);
        downAgainIcon = rootView.findViewById(R.id.downAgainIv);
    }

    public final void onPasteClicked() {
        // The clipboard wins over typed text, and the input is used only when the clipboard gives
        // empty text. Any exception from either read or from parsing is printed and dropped, so
        // the click then does nothing.
        try {
            String text = AppStoreUtils.getClipboardText(getContext(), clipboardManager);
            if (TextUtils.isEmpty(text)) {
                text = linkInput.getText().toString().trim();
            }
            parseUrl(text);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Removes queued result messages so they are not handled after onDestroy.
     */
    public final void cancelPendingMessages() {
        if (messageHandler != null && messageHandler.hasMessages(PARSE_FAIL)) {
            messageHandler.removeMessages(PARSE_FAIL);
        }
        if (messageHandler != null && messageHandler.hasMessages(PARSE_SUCCESS)) {
            messageHandler.removeMessages(PARSE_SUCCESS);
        }
        if (messageHandler != null && messageHandler.hasMessages(PARSE_ERROR)) {
            messageHandler.removeMessages(PARSE_ERROR);
        }
        if (messageHandler != null && messageHandler.hasMessages(PARSE_NO_RESOURCE)) {
            messageHandler.removeMessages(PARSE_NO_RESOURCE);
        }
    }


    @Override
    public void onClick(View view) {
        // Both retry icons run the same action on currentRecord, which stays null until a
        // RecordLoadedEvent arrives.
        switch (view.getId()) {
            case R.id.downAgainIv:
            case R.id.errorIv:
                DownloadActions.retryDownload(currentRecord);
                break;
            case R.id.downCrad:
                DownloadLauncher.open(getActivity(), currentRecord);
                break;
            case R.id.paste_rl:
                onPasteClicked();
                break;
        }
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(RecordLoadedEvent event) {
        if (!isAdded()) return;

        // Replaces the card with the new record and resets progress and the retry icons. Speed and
        // success-text visibility are left for the next progress event to set.
        currentRecord = event.record;
        downloadCard.setVisibility(View.VISIBLE);
        progressBar.setProgress(0);
        errorIcon.setVisibility(View.GONE);
        downAgainIcon.setVisibility(View.GONE);

        String key = getString(R.string.keywords) + " : " + currentRecord.getKeywords();
        SpannableString hlString = new SpannableString(key);
        int color = getResources().getColor(R.color.red);
        ForegroundColorSpan span = new ForegroundColorSpan(color);
        // Only the label is coloured red. If the label were "Tags" and the keywords "cat", the
        // text is "Tags : cat" and the span covers indices 0 to 4, so " : cat" keeps the default
        // colour.
        hlString.setSpan(
                span,
                0,
                getString(R.string.keywords).length(),
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        );
        keywordsText.setText(hlString);

        // getClarityKey must not be null here, because toUpperCase is called on it.
        clarityText.setText(currentRecord.getClarityKey().toUpperCase() + "  " + currentRecord.getClarityTitle() + "  " + currentRecord.getClarityHW());
        durationText.setText(currentRecord.getVideoDuration());
        fileNameText.setText(currentRecord.getFileName());
        Glide.with(getActivity())
                .load(currentRecord.getVideoThumb())
                .placeholder(R.drawable.icon_image_dark)
                .error(R.drawable.icon_image_dark)
                .into(coverImage);

        descText.setText(currentRecord.getDesc());
        descText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(RecordProgressEvent event) {
        if (getActivity() == null) return;
        if (!isAdded()) return;
        if (event == null) {
            return;
        }
        if (currentRecord == null) {
            return;
        }
        // Progress events for other downloads are ignored. A match replaces currentRecord, so
        // later events and the click actions use the newest state. event.record and both download
        // ids must not be null.
        if (currentRecord.getDownloadId().equals(event.record.getDownloadId())) {
            currentRecord = event.record;

            // With an average speed of "1.2 MB" and an added speed of "300 KB", the text is "1.2
            // MB + 300 KB " followed by the boosted label. end is 6, so the speed_bg colour covers
            // " + 300 KB" and the label, and the average speed keeps the default colour.
            if (!TextUtils.isEmpty(currentRecord.getAveSpeed()) && !TextUtils.isEmpty(currentRecord.getAddSpeed())) {
                String text = (currentRecord.getAveSpeed() == null ? "" : currentRecord.getAveSpeed()) +
                        " + " +
                        (currentRecord.getAddSpeed() == null ? "" : (currentRecord.getAddSpeed() + " " + getString(R.string.boosted)));
                SpannableString decoratedText = new SpannableString(text);
                int start = 0;
                int end = start + (currentRecord.getAveSpeed() == null ? "" : currentRecord.getAveSpeed()).length();
                int color = getResources().getColor(R.color.speed_bg);
                ForegroundColorSpan span = new ForegroundColorSpan(color);
                decoratedText.setSpan(span, end, decoratedText.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

                speedText.setText(decoratedText);
            } else {
                // When either speed is empty, the formatted zero size followed by "/S" is shown
                // instead.
                speedText.setText(Formatter.formatFileSize(getActivity(), 0) + "/S");
            }

            progressBar.setProgress(currentRecord.getProgress());

            // States not listed leave every visibility as it was, and state 24 also leaves
            // speedText unchanged.
            switch (currentRecord.getDownloadState()) {
                // still running: show the speed
                case 20:
                case 21:
                case 23:
                    errorIcon.setVisibility(View.GONE);
                    downAgainIcon.setVisibility(View.GONE);
                    speedText.setVisibility(View.VISIBLE);
                    downSucText.setVisibility(View.GONE);
                    break;
                // finished: show the success text
                case 22:
                    errorIcon.setVisibility(View.GONE);
                    downAgainIcon.setVisibility(View.GONE);
                    speedText.setVisibility(View.GONE);
                    downSucText.setVisibility(View.VISIBLE);
                    break;
                // failed: show the retry icons
                case 24:
                    errorIcon.setVisibility(View.VISIBLE);
                    downAgainIcon.setVisibility(View.VISIBLE);
                    downSucText.setVisibility(View.GONE);
                    break;
            }
        }
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(UrlChangedEvent event) {
        if (getActivity() == null)return;
        if (!isAdded()) return;
        // currentUrl starts as an empty string, so the first comparison has a non-null receiver.
        // It is set before parseUrl, so a repeated event with the same URL is skipped even if that
        // URL failed the check.
        if(!currentUrl.equals(event.url)) {
            currentUrl = event.url;
            parseUrl(currentUrl);
        }
    }

    /**
     * View references set by bindViews. They are null until onCreateView runs.
     */
    public View rootView;
    public AppCompatEditText linkInput;
    public LinearLayout pasteButton;
    public FrameLayout adFrame;
    public LinearLayout downloadCard;
    public CircleImageView coverImage;
    public TextView downSucText;
    public TextView descText;
    public TextView fileNameText;
    public TextView clarityText;
    public TextView durationText;
    public TextView keywordsText;
    public TextView speedText;
    public ProgressBar progressBar;
    public ImageView errorIcon;
    public ImageView downAgainIcon;
    /**
     * Record shown on the card. It is set by RecordLoadedEvent, replaced by matching progress
     * events, and used by the card and retry clicks.
     */
    public RecordBean currentRecord;
    public MessageHandler messageHandler;
    public ClipboardManager clipboardManager;
    public Timer timer;
    /**
     * Last scheduled parse task, replaced on each startParse.
     */
    public VideoPageTask parseTask;
    /**
     * URL last accepted by parseUrl or set by UrlChangedEvent. The parse task and the change check
     * in the UrlChangedEvent handler both read it.
     */
    public String currentUrl = "";
}
