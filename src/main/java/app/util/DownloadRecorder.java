/*
 * Turns a parsed post into a download record. It fills a RecordBean with the post's fields plus a
 * new id, file name and folder, saves the record, posts it on the default EventBus and hands it to
 * the download dispatcher.
 */
package app.util;

import android.content.Context;
import android.text.TextUtils;

import com.evnovo.hkdownloader.bean.ObtainBean;
import com.evnovo.hkdownloader.dbbean.RecordBean;

import database.RecordDao;
import download.DownloadDispatcher;
import app.event.RecordLoadedEvent;

import org.greenrobot.eventbus.EventBus;

public class DownloadRecorder {

    public static void saveDownloadRecord(Context context, ObtainBean obtainBean) {
        // A null or empty description is stored as "", so this field never holds null.
        String desc = TextUtils.isEmpty(obtainBean.getDesc()) ? "" : obtainBean.getDesc();
        long createTime = System.currentTimeMillis();
        String downloadId = IdUtils.makeId(String.valueOf(createTime));
        // Always type 1, so every record made here gets a Video name ending in mp4 and advances
        // the per-day counter.
        String fileName = DownloadFiles.makeFileName(1);
        String filePath = DownloadFiles.getDownloadPath(context);
        RecordBean bean = new RecordBean();
        // init saved bean
        bean.setDownloadId(downloadId);
        bean.setPostId(obtainBean.getPostId());
        bean.setDownloadDate(createTime);
        bean.setPublishTime(obtainBean.getPublishTime());
        bean.setDesc(desc);
        bean.setVideoThumb(obtainBean.getVideoThumb());
        bean.setVideoDuration(obtainBean.getVideoDuration());
        bean.setVideoUrl(obtainBean.getVideoUrl());
        bean.setClarityKey(obtainBean.getClarityKey());
        bean.setClarityTitle(obtainBean.getClarityTitle());
        bean.setClarityHW(obtainBean.getClarityHW());
        bean.setKeywords(obtainBean.getKeywords());
        bean.setFileName(fileName);
        bean.setFilePath(filePath);
        bean.setDownloadState(20);
        // The record is saved and posted before dispatch, so it is in the store and known to event
        // subscribers before the download starts.
        RecordDao.getInstance().save(bean);
        EventBus.getDefault().post(new RecordLoadedEvent(bean));
        DownloadDispatcher.getInstance().dispatch(bean);
    }
}
