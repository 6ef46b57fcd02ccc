package app.cashier;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.dorravio.app.main.R;

import java.util.HashMap;
import java.util.List;

/**
 * One input per quantity in the multi-card cashier's quantity dialog (and, through
 * PriceInputAdapter, per amount in its amount dialog). Each row shows the "num" value of its map,
 * and every edit goes to the listener with the row's position, which writes it back into the same
 * list.
 */
public class NumInputAdapter extends RecyclerView.Adapter<NumInputAdapter.InputViewHolder> {
    public Context context;
    public List<HashMap<String, String>> nums;
    public OnNumChangedListener listener;
    private final String hint;

    public NumInputAdapter(Context context, List<HashMap<String, String>> nums, OnNumChangedListener listener) {
        this(context, nums, "请输入数量", listener);
    }

    protected NumInputAdapter(Context context, List<HashMap<String, String>> nums, String hint, OnNumChangedListener listener) {
        this.context = context;
        this.nums = nums;
        this.hint = hint;
        this.listener = listener;
    }

    @Override
    public InputViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_cashier_many_input, parent, false);
        final InputViewHolder holder = new InputViewHolder(view);
        holder.inputView.setHint(hint);
        holder.inputView.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                int position = holder.getAdapterPosition();
                if (position != RecyclerView.NO_POSITION) {
                    listener.onNumChanged(s.toString().trim(), position);
                }
            }
        });
        return holder;
    }

    @Override
    public void onBindViewHolder(InputViewHolder holder, int position) {
        holder.inputView.setText(nums.get(position).get("num"));
    }

    @Override
    public int getItemCount() {
        return nums.size();
    }

    public class InputViewHolder extends RecyclerView.ViewHolder {
        public EditText inputView;

        public InputViewHolder(View itemView) {
            super(itemView);
            inputView = (EditText) itemView.findViewById(R.id.et_many_input);
        }
    }

    public interface OnNumChangedListener {
        void onNumChanged(String num, int position);
    }
}
