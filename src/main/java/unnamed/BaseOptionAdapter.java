package unnamed;

import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

/**
 * The drawer's option list. A tap on a row selects it; the selected position is reported to the
 * OptionSelectListener.
 */
public class BaseOptionAdapter extends RecyclerView.Adapter<BaseOptionAdapter.BaseOptionViewHolder> {

    public List<BaseOptionItem> items;
    public OptionSelectListener optionListener;

    public BaseOptionAdapter(List<BaseOptionItem> items) {
        this.items = items;
    }

    public void setOptionListener(OptionSelectListener optionListener) {
        this.optionListener = optionListener;
    }

    /**
     * Marks only the row at position as selected and tells the listener, if any.
     */
    public void setSelectedPosition(int position) {
        for (int i = 0; i < items.size(); i++) {
            items.get(i).selected = i == position;
        }
        notifyDataSetChanged();
        if (optionListener != null) {
            optionListener.onScreenSelected(position);
        }
    }

    /**
     * Each row makes its own holder, so the view type is the row's position.
     */
    @Override
    public int getItemViewType(int position) {
        return position;
    }

    @Override
    public BaseOptionViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        BaseOptionViewHolder holder = items.get(viewType).createViewHolder(parent);
        holder.adapter = this;
        return holder;
    }

    @Override
    public void onBindViewHolder(BaseOptionViewHolder holder, int position) {
        items.get(position).bindView(holder);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public interface OptionSelectListener {
        void onScreenSelected(int position);
    }

    public static class BaseOptionViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        public BaseOptionAdapter adapter;

        public BaseOptionViewHolder(View itemView) {
            super(itemView);
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            adapter.setSelectedPosition(getAdapterPosition());
        }
    }
}
