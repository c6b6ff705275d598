/*
 * Lists download records in a RecyclerView, each row showing keywords, clarity, thumbnail, size
 * and date, plus controls chosen by the record's download state. Checkbox choices live in
 * checkedStates, keyed by download id rather than by holder, so they survive view recycling and
 * are read back through getCheckedStatesMap. selectAll fills the same map. editMode decides
 * whether a row shows its checkbox or its more-menu button. setEditMode and selectAll only change
 * fields, so rows change only after the caller refreshes the adapter. Row buttons hand the bound
 * record to DownloadActions, MoreMenuHelper and DownloadLauncher.
 */
package app.ui;

import android.app.Activity;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.format.Formatter;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.evnovo.hkdownloader.R;
import com.evnovo.hkdownloader.dbbean.RecordBean;
import com.evnovo.hkdownloader.widgets.CircleImageView;

import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.menu.MoreMenuHelper;
import app.util.AppStoreUtils;
import app.util.DateUtils;
import app.util.DownloadActions;
import app.util.DownloadLauncher;

public class RecordsAdapter extends RecyclerView.Adapter<RecordsAdapter.RecordsHolder> {
    public List<RecordBean> records;
    /**
     * 1 shows checkboxes and hides the more button, and 0 does the reverse. Any other value leaves
     * both as the recycled holder last had them.
     */
    public int editMode;
    public Activity activity;
    /**
     * A record with no entry counts as unchecked, and records sharing a download id share one
     * state.
     */
    public Map<String, Boolean> checkedStates = new HashMap<>();

    public RecordsAdapter(Fragment fragment, List<RecordBean> records) {
        // getActivity returns null when the fragment is not attached, and binding then fails on
        // its first use of activity.
        activity = fragment.getActivity();
        this.records = records;
        editMode = 0;
    }

    @Override
    public int getItemCount() {
        return records.size();
    }


    @Override
    public RecordsHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.records_item_recycler, parent, false);
        return new RecordsHolder(view);
    }

    @Override
    public void onBindViewHolder(final RecordsHolder holder, int position) {
        final RecordBean record = records.get(position);
        // A null entry returns before any view is touched, so the holder keeps its previous
        // contents.
        if (record==null)return;
        if (editMode == 1) {
            holder.checkBox.setVisibility(View.VISIBLE);
            holder.moreButton.setVisibility(View.GONE);
        } else if (editMode == 0) {
            holder.checkBox.setVisibility(View.GONE);
            holder.moreButton.setVisibility(View.VISIBLE);
        }
        // Both branches must set the box explicitly, because a recycled holder may still be
        // checked for another record. A missing entry means the record was never toggled.
        if (checkedStates.get(record.getDownloadId()) != null) {
            if (checkedStates.get(record.getDownloadId())) {
                holder.checkBox.setChecked(true);
            } else {
                holder.checkBox.setChecked(false);
            }
        } else {
            holder.checkBox.setChecked(false);

        }
        String keywords = activity.getString(R.string.keywords) + " : " + record.getKeywords();
        SpannableString spannableString = new SpannableString(keywords);
        // Only the label part is coloured: the span runs from 0 to the label's length, so with a
        // label "Keywords" the first 8 characters are red and " : ..." keeps the default colour.
        spannableString.setSpan(new ForegroundColorSpan(activity.getResources().getColor(R.color.red)), 0, activity.getString(R.string.keywords).length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        holder.keywords.setText(spannableString);
        // getClarityKey must not return null here.
        holder.clarity.setText(record.getClarityKey().toUpperCase());
        holder.duration.setText(record.getVideoDuration());
        holder.desc.setText(record.getDesc());
        holder.fileName.setText(record.getFileName());
        Glide.with(activity).load(record.getVideoThumb()).placeholder(R.drawable.icon_image_dark).into(holder.preview);
        // These are reset first since a recycled holder may still show another record's controls.
        // The state branch below turns on or hides only what it needs.
        holder.pauseButton.setVisibility(View.GONE);
        holder.startButton.setVisibility(View.GONE);
        holder.errorIcon.setVisibility(View.GONE);
        holder.noFile.setVisibility(View.GONE);
        holder.speed.setVisibility(View.VISIBLE);
        holder.date.setVisibility(View.VISIBLE);
        String downloadDay = DateUtils.formatDate(record.getDownloadDate(), "yyyy-MM-dd");
        boolean isToday = false;
        // Days are compared as formatted strings. A record downloaded today at 09:05 shows
        // "09:05", and one from an earlier day shows its yyyy-MM-dd date.
        if (!TextUtils.equals(downloadDay, DateUtils.formatDate(System.currentTimeMillis(), "yyyy-MM-dd"))) {
            isToday = false;
        } else {
            isToday = true;
        }
        if (!isToday) {
            holder.date.setText(downloadDay);
        } else {
            holder.date.setText(DateUtils.formatDate(record.getDownloadDate(), "HH:mm"));
        }
        // The full path is the record's directory joined with its file name. File.length returns 0
        // for a file that does not exist, so a missing file shows a zero size rather than failing.
        String filePath = record.getFilePath() + File.separator + record.getFileName();
        File file = new File(filePath);
        holder.fileSize.setVisibility(View.VISIBLE);
        holder.fileSize.setText(Formatter.formatFileSize(activity, file.length()));
        int status = record.getDownloadState();
        // 22: finished; 20: waiting, 21: downloading, 23: paused, 24: failed
        if (status == 22) {
            // A finished record whose file is gone shows the no-file notice in place of the date.
            if (!file.exists()) {
                holder.noFile.setVisibility(View.VISIBLE);
                holder.date.setVisibility(View.GONE);
            } else {
                holder.noFile.setVisibility(View.GONE);
                holder.date.setVisibility(View.VISIBLE);
            }
            holder.progressBar.setVisibility(View.GONE);
            holder.speed.setVisibility(View.GONE);
            AppStoreUtils.openFile(activity, filePath);
        } else {
            // Both speeds must be non-empty for the combined text, for example "1.2 MB/s + 300
            // KB/s" followed by the boosted label. The span starts at aveSpeed.length(), so " + "
            // and the boost part take the speed colour. Otherwise the text is a formatted zero
            // size followed by "/S".
            if (!TextUtils.isEmpty(record.getAveSpeed()) && !TextUtils.isEmpty(record.getAddSpeed())) {
                String aveSpeed = record.getAveSpeed() == null ? "" : record.getAveSpeed();
                String addSpeed = record.getAddSpeed() == null ? "" : (record.getAddSpeed() + " " + activity.getString(R.string.boosted));
                String speed = aveSpeed + " + " + addSpeed;
                SpannableString spanSpeed = new SpannableString(speed);
                spanSpeed.setSpan(new ForegroundColorSpan(activity.getResources().getColor(R.color.speed_bg)), aveSpeed.length(), spanSpeed.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                holder.speed.setText(spanSpeed);
            } else {
                holder.speed.setText(Formatter.formatFileSize(activity, 0) + "/S");
            }
            holder.progressBar.setVisibility(View.VISIBLE);
            holder.progressBar.setProgress(record.getProgress());
            // Each case overrides the defaults set above. Waiting and paused replace the speed
            // text with a status label, downloading hides the date, and failed hides date, size
            // and speed and offers the start button. Any other status keeps progress, speed and
            // date visible with no pause or start button.
            switch (status) {
                case 20:
                    holder.speed.setText(activity.getString(R.string.waiting));
                    holder.pauseButton.setVisibility(View.VISIBLE);
                    holder.errorIcon.setVisibility(View.GONE);
                    break;
                case 21:
                    holder.pauseButton.setVisibility(View.VISIBLE);
                    holder.errorIcon.setVisibility(View.GONE);
                    holder.date.setVisibility(View.GONE);
                    holder.progressBar.setVisibility(View.VISIBLE);
                    holder.speed.setVisibility(View.VISIBLE);
                    break;
                case 23:
                    holder.speed.setText(activity.getString(R.string.paused));
                    holder.startButton.setVisibility(View.VISIBLE);
                    holder.pauseButton.setVisibility(View.GONE);
                    holder.errorIcon.setVisibility(View.GONE);
                    break;
                case 24:
                    holder.errorIcon.setVisibility(View.VISIBLE);
                    holder.date.setVisibility(View.GONE);
                    holder.fileSize.setVisibility(View.GONE);
                    holder.speed.setVisibility(View.GONE);
                    holder.pauseButton.setVisibility(View.GONE);
                    holder.startButton.setVisibility(View.VISIBLE);
                    break;
                default:
                    break;
            }
        }
        // The listener is set again on every bind so that it refers to the current record. It
        // stores the box's state after the toggle under that record's download id.
        holder.checkBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                checkedStates.put(record.getDownloadId(), holder.checkBox.isChecked());
            }
        });
        holder.moreButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                MoreMenuHelper.show(activity, record);
            }
        });
        // Pause cancels the download, while start, shown for paused and failed records, retries
        // it.
        holder.pauseButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                DownloadActions.cancelDownload(record);
            }
        });
        holder.startButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                DownloadActions.retryDownload(record);
            }
        });
        // A tap anywhere on the row hands the record to DownloadLauncher.
        holder.root.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DownloadLauncher.launch(activity,record);
            }
        });
    }

    public class RecordsHolder extends RecyclerView.ViewHolder {
        public TextView fileName, desc, fileSize, speed, date, noFile,duration,clarity,keywords;
        public ImageView moreButton, pauseButton, errorIcon, startButton;
        public AppCompatCheckBox checkBox;
        public ProgressBar progressBar;
        public LinearLayout root;
        public CircleImageView preview;

        public RecordsHolder(View itemView) {
            super(itemView);
            // Each ID must exist in records_item_recycler, or the field stays null and binding
            // throws.
            root = itemView.findViewById(R.id.rootLl);
            preview = itemView.findViewById(R.id.preIv);
            fileName = itemView.findViewById(R.id.fileNameTv);
            desc = itemView.findViewById(R.id.descContentTv);
            fileSize = itemView.findViewById(R.id.fileSizeTv);
            noFile = itemView.findViewById(R.id.noFileTv);
            clarity=itemView.findViewById(R.id.clarityTv);
            duration=itemView.findViewById(R.id.durationTv);
            keywords=itemView.findViewById(R.id.keywordsTv);
            ImageView fileTypeLogo = itemView.findViewById(R.id.filetypeIv);
            speed = itemView.findViewById(R.id.down_speedTv);
            progressBar = itemView.findViewById(R.id.progressbar);
            date = itemView.findViewById(R.id.dateTv);
            moreButton = itemView.findViewById(R.id.moreIv);
            checkBox = itemView.findViewById(R.id.delCb);
            pauseButton = itemView.findViewById(R.id.pauseIv);
            startButton = itemView.findViewById(R.id.startIv);
            errorIcon = itemView.findViewById(R.id.down_errorIv);
        }
    }

    /**
     * Only stores the mode, so rows change after the caller notifies the adapter.
     */
    public void setEditMode(int editMode) {
        this.editMode = editMode;
    }

    /**
     * Does nothing for a null or empty list. Otherwise it writes the same value for every record's
     * id, and rows show the change only after a refresh.
     */
    public void selectAll(boolean checked) {
        if (records != null && records.size() > 0) {
            for (int i = 0; i < records.size(); i++) {
                checkedStates.put(records.get(i).getDownloadId(), checked);
            }
        }
    }

    /**
     * Returns the live map, not a copy, so callers see later toggles and their own changes affect
     * binding.
     */
    public Map<String, Boolean> getCheckedStatesMap() {
        return checkedStates;
    }
}
