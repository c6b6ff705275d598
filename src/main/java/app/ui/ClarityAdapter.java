/*
 * Shows the clarity options of the current video in a RecyclerView, one row per ClarityUrlModel,
 * and reports a tapped row to a listener. The list is read from the RespBean once, in the
 * constructor. onCreateViewHolder inflates the row layout, ClarityHolder caches its views, and
 * onBindViewHolder fills them and wires the click. The listener can be set at any time before a
 * tap, because the click handler reads the field only when it fires.
 */
package app.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.evnovo.hkdownloader.R;
import com.evnovo.hkdownloader.bean.RespBean;

import java.util.List;

public class ClarityAdapter extends RecyclerView.Adapter<ClarityAdapter.ClarityHolder> {
    public List<RespBean.CurVideoMetaModel.ClarityUrlModel> clarityUrls;
    public ClarityClickListener listener;

    public ClarityAdapter(Context context, RespBean respBean) {
        // The response must carry a video meta with a non-null clarity list, since getItemCount
        // and binding read this reference directly.
        clarityUrls = respBean.getCurVideoMeta().getClarityUrl();
    }

    @Override
    public int getItemCount() {
        return clarityUrls.size();
    }

    @Override
    public void onBindViewHolder(ClarityHolder holder, int position) {
        final RespBean.CurVideoMetaModel.ClarityUrlModel clarityUrl=clarityUrls.get(position);
        // The dimension string separates its two values with "$$", so "1280$$720" is shown as
        // "1280*720".
        holder.resolution.setText(clarityUrl.getVodVideoHW().replace("$$","*"));
        // A key such as "hd" is shown as "HD".
        holder.key.setText(clarityUrl.getKey().toUpperCase());
        holder.title.setText(clarityUrl.getTitle());
        holder.root.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Taps before setListener are ignored. The captured clarityUrl is the one bound to
                // this row at bind time.
                if (listener!=null) listener.onClarityClick(clarityUrl);
            }
        });
    }

    public interface ClarityClickListener {
        void onClarityClick(RespBean.CurVideoMetaModel.ClarityUrlModel clarityUrl);
    }

    public void setListener(ClarityClickListener listener) {
        this.listener = listener;
    }

    @Override
    public ClarityHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.choose_item_recycler, parent, false);
        return new ClarityHolder(view);
    }

    public class ClarityHolder extends RecyclerView.ViewHolder {
        public TextView key, title,resolution;
        public LinearLayout root;

        public ClarityHolder(View itemView) {
            super(itemView);
            // Each ID must exist in choose_item_recycler, or the field stays null and binding
            // throws.
            root = itemView.findViewById(R.id.root);
            resolution=itemView.findViewById(R.id.whTv);
            key=itemView.findViewById(R.id.keyTv);
            title=itemView.findViewById(R.id.titleTv);
        }
    }
}
