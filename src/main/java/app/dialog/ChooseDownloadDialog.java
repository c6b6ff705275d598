/*
 * Bottom-anchored dialog that shows a video's poster, title, publish time, duration and keywords
 * from a RespBean and lists its clarity options. onCreate sets up the window, binds views, loads
 * an ad into the bound container, then fills the views, in that order. Tapping a clarity option
 * copies the video metadata and the chosen option into an ObtainBean, asks for storage permission,
 * records the download through DownloadRecorder once permission is available, and dismisses.
 * dismiss tears down the ad before closing the dialog.
 */
package app.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.evnovo.hkdownloader.R;
import com.evnovo.hkdownloader.bean.ObtainBean;
import com.evnovo.hkdownloader.bean.RespBean;
import com.evnovo.hkdownloader.widgets.CircleImageView;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import app.ad.AdManager;
import app.ui.ClarityAdapter;
import app.util.DateUtils;
import app.util.DebugLog;
import app.util.DownloadRecorder;
import app.util.PermissionUtil;

/**
 * bottom dialog
 */
public class ChooseDownloadDialog extends Dialog implements View.OnClickListener {

    public Activity activity;
    public TextView titleText;
    public TextView publishTimeText;
    public TextView durationText;
    public TextView keywordsText;
    public RecyclerView recyclerView;
    public ClarityAdapter adapter;
    public CircleImageView posterImage;
    public List<RespBean.CurVideoMetaModel.ClarityUrlModel> clarityUrls;
    public RespBean respBean;

    public FrameLayout adContainer;

    public ChooseDownloadDialog(Activity activity, RespBean respBean) {
        super(activity, R.style.BaseBottomDialog);
        this.activity = activity;
        this.respBean = respBean;
        // Read once at construction, so respBean.getCurVideoMeta() must be non-null when the
        // dialog is created.
        clarityUrls = respBean.getCurVideoMeta().getClarityUrl();
    }

    @Override
    public void dismiss() {
        try {
            // Ad teardown errors are printed and swallowed; the finally block makes sure the
            // dialog still closes.
            AdManager.getInstance().destroyAd();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            super.dismiss();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Window features must be requested before content is added, so this precedes
        // super.onCreate and setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_choose_down_bottom);

        setupWindow();
        initViews();
        // loadAd needs adContainer, which initViews assigns, so the two calls must keep this
        // order.
        loadAd();
        populateViews();
    }


    /**
     * load ad
     */
    public final void loadAd() {
        AdManager.getInstance().loadAd(activity, adContainer);
    }

    /**
     * populate data
     */
    public final void populateViews() {
        // With no clarity options the method returns before any view is filled or any adapter is
        // attached, leaving the list empty and no click handling.
        if (clarityUrls == null || clarityUrls.size() <= 0) {
            return;
        }

        com.bumptech.glide.Glide.with(activity).load(respBean.getCurVideoMeta().getPoster()).into(posterImage);
        titleText.setText(respBean.getCurVideoMeta().getTitle());
        publishTimeText.setText(DateUtils.formatDate(respBean.getCurVideoMeta().getPublish_time(), "yyyy-MM-dd HH:mm"));
        durationText.setText(respBean.getCurVideoMeta().getTime_length());

        String keywordsStr = activity.getString(R.string.keywords) + " : " + respBean.getHeader().getKeywords();
        SpannableString keywordsSpannable = new SpannableString(keywordsStr);
        ForegroundColorSpan colorSpan = new ForegroundColorSpan(activity.getResources().getColor(R.color.red));
        // Only the localized label is colored: the span runs from 0 to the label's length, so a
        // label of "Keywords" colors characters 0 through 7 and leaves " : " and the values
        // uncolored.
        keywordsSpannable.setSpan(colorSpan, 0, activity.getString(R.string.keywords).length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        keywordsText.setText(keywordsSpannable);


        // sortByBitrate sorts the list in place and returns it; the adapter below is built from
        // respBean, not from this field.
        clarityUrls = sortByBitrate(clarityUrls);
        adapter = new ClarityAdapter(getContext(), respBean);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.setAdapter(adapter);
        adapter.setListener(new ClarityAdapter.ClarityClickListener() {
            @Override
            public void onClarityClick(RespBean.CurVideoMetaModel.ClarityUrlModel model) {

                ObtainBean obtainBean = new ObtainBean();
                obtainBean.setPostId(respBean.getCurVideoMeta().getId());
                obtainBean.setPublishTime(respBean.getCurVideoMeta().getPublish_time());
                obtainBean.setDesc(respBean.getCurVideoMeta().getTitle());
                obtainBean.setVideoThumb(respBean.getCurVideoMeta().getPoster());
                obtainBean.setVideoUrl(model.getUrl());
                obtainBean.setVideoDuration(respBean.getCurVideoMeta().getTime_length());
                obtainBean.setClarityKey(model.getKey());
                obtainBean.setClarityTitle(model.getTitle());
                // The size string's "$$" separator becomes "*", so "1280$$720" is stored as
                // "1280*720".
                obtainBean.setClarityHW(model.getVodVideoHW().replace("$$", "*"));
                obtainBean.setKeywords(respBean.getHeader().getKeywords());
                requestPermissionAndDownload(obtainBean);

                // Called right after the permission request, so a download granted later through
                // the callback runs after dismissal; startDownload uses only the activity and the
                // bean, not the dialog's views.
                dismiss();
            }
        });
    }

    /**
     * request permission
     * once granted ,begin to download
     */
    public final void requestPermissionAndDownload(final ObtainBean bean) {

        //granted
        if (PermissionUtil.requestStoragePermission(activity, new PermissionUtil.PermissionCallback() {
            @Override
            public void onGranted() {
                DebugLog.log("checkPermission onGrant");
                startDownload(bean);
            }
        })) {
            // A true return starts the download at once; otherwise only the onGranted callback
            // above starts it.
            startDownload(bean);
        }
    }

    /**
     * start download
     */
    public final void startDownload(ObtainBean bean) {

        try {
            // A failure while saving the record is printed and swallowed, and no other step
            // reports it.
            DownloadRecorder.saveDownloadRecord(activity, bean);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * bind view
     */
    public final void initViews() {
        posterImage = findViewById(R.id.preImg);
        titleText = findViewById(R.id.titleTv);
        publishTimeText = findViewById(R.id.publishTimeTv);
        durationText = findViewById(R.id.durationTv);
        keywordsText = findViewById(R.id.keywordsTv);
        recyclerView = findViewById(R.id.recyclerview);
        adContainer = findViewById(R.id.frame_ad);
    }

    /**
     * set window size&position
     */
    public final void setupWindow() {
        setCancelable(true);

        Window window = this.getWindow();
        if (window != null) {
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            // setLayout and the width in the attributes both ask for full screen width; the height
            // follows the content.
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            WindowManager.LayoutParams lp = window.getAttributes();
            lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
            // Bottom gravity with horizontal centering pins the dialog to the lower screen edge.
            lp.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
            window.setAttributes(lp);
        }
    }

    /**
     * sort by bitrate, highest first
     */
    public final List<RespBean
            .CurVideoMetaModel.ClarityUrlModel> sortByBitrate(List<RespBean.CurVideoMetaModel.ClarityUrlModel> list) {
        // Descending by getVideoBps: 1 when o1 is lower puts o2 first, e.g. 800 sorts ahead of
        // 500. Equal bitrates compare as 0 and keep their order.
        Collections.sort(list, new Comparator<RespBean.CurVideoMetaModel.ClarityUrlModel>() {
            @Override
            public int compare(RespBean.CurVideoMetaModel.ClarityUrlModel o1, RespBean.CurVideoMetaModel.ClarityUrlModel o2) {
                try {
                    // Higher bitrates sort first: when o1 is lower the result 1 moves o2 ahead, so
                    // 800 comes before 500.
                    if (o1.getVideoBps() < o2.getVideoBps()) {
                        return 1;
                    } else if (o1.getVideoBps() > o2.getVideoBps()) {
                        return -1;
                    } else {
                        return 0;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Reached only when reading a bitrate throws; the exception is printed and o1 is
                // ordered before o2.
                return -1;
            }
        });
        return list;
    }

    @Override
    public void onClick(View v) {
    }
}
