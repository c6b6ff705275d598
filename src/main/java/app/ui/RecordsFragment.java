/*
 * Shows the download records in a RecyclerView with two modes, 0 for normal and 1 for edit. The
 * Edit button toggles the mode; in mode 1, Select all checks every row and Delete removes the
 * checked records and their files. Each mode change reloads the records from RecordDao. Loaded and
 * progress events only reload the list, while ResetEvent sets a mode.
 */
package app.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.evnovo.hkdownloader.R;
import com.evnovo.hkdownloader.dbbean.RecordBean;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import app.base.BaseFragment;
import app.event.RecordLoadedEvent;
import app.event.RecordProgressEvent;
import app.event.ResetEvent;
import database.RecordDao;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * The downloads list, newest first. Edit mode 1 shows checkboxes with Select all and Delete.
 */
public class RecordsFragment extends BaseFragment implements View.OnClickListener {
    public View rootView;
    public RecyclerView recyclerView;
    public TextView editText;
    public TextView selectAllText;
    public TextView deleteText;
    public RecordsAdapter adapter;
    /**
     * Refilled in place by loadRecords and handed to the adapter when the view is built.
     */
    public List<RecordBean> records = new ArrayList<>();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_records, container, false);
        recyclerView = rootView.findViewById(R.id.recordsRv);
        editText = rootView.findViewById(R.id.editTv);
        selectAllText = rootView.findViewById(R.id.selectAllTv);
        deleteText = rootView.findViewById(R.id.deleteTv);
        editText.setOnClickListener(this);
        selectAllText.setOnClickListener(this);
        deleteText.setOnClickListener(this);

        adapter = new RecordsAdapter(this, records);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.setAdapter(adapter);
        // Also performs the first load, since setEditMode ends with loadRecords.
        setEditMode(0);
        return rootView;
    }

    public final void loadRecords() {
        records.clear();
        // Cleared and then refilled from the database, so the list mirrors the stored rows.
        records.addAll(RecordDao.getInstance().loadAll());
        adapter.notifyDataSetChanged();
    }

    /**
     * Reloads the list as well, so every row picks up the mode.
     */
    public final void setEditMode(int editMode) {
        // The adapter gets the mode before the reload, so the rows rebound by loadRecords see the
        // new mode.
        adapter.setEditMode(editMode);
        int visibility = editMode == 1 ? View.VISIBLE : View.GONE;
        selectAllText.setVisibility(visibility);
        deleteText.setVisibility(visibility);
        editText.setText(editMode == 1 ? R.string.done : R.string.edit);
        loadRecords();
    }

    /**
     * Removes the checked records from the database together with their files.
     */
    public final void deleteChecked() {
        for (RecordBean record : records) {
            // Checks are keyed by download id; a record with no entry counts as unchecked.
            Boolean checked = adapter.getCheckedStatesMap().get(record.getDownloadId());
            if (checked != null && checked) {
                RecordDao.getInstance().delete(record);
                new File(record.getFilePath(), record.getFileName()).delete();
                // Only the map entry is removed inside the loop; the records list is not touched
                // here, so the for-each stays valid.
                adapter.getCheckedStatesMap().remove(record.getDownloadId());
            }
        }
        // Leaving edit mode reloads from the database, which drops the deleted rows from the list.
        setEditMode(0);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.editTv:
                // Mode 1 turns to 0, and anything else turns to 1.
                setEditMode(adapter.editMode == 1 ? 0 : 1);
                break;
            case R.id.selectAllTv:
                // Marks every row checked; notifyDataSetChanged redraws the rows without reloading
                // records.
                adapter.selectAll(true);
                adapter.notifyDataSetChanged();
                break;
            case R.id.deleteTv:
                deleteChecked();
                break;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(RecordLoadedEvent event) {
        // BaseFragment registers in onCreate, so events can arrive before onCreateView builds the
        // adapter; they are skipped then.
        if (adapter == null) return;
        loadRecords();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(RecordProgressEvent event) {
        if (adapter == null) return;
        loadRecords();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(ResetEvent event) {
        if (adapter == null) return;
        // setEditMode also reloads, so a delete made from the row menu shows up once ResetEvent(0)
        // arrives.
        setEditMode(event.value);
    }
}
