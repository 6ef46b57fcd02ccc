/*
 * Shows one switch row per MessageSetVo, switched on when its MSG_TYPE_POWER is "1" and labelled
 * with its MSG_TYPE_NAME. Toggling a switch reports its position and new state to an optional
 * OnItemCheckListener, which is looked up when the toggle happens, so it may be set before or
 * after binding. Nothing here changes the MessageSetVo objects themselves.
 */
package app.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.dorravio.app.bdt_common.R;
import com.dorravio.app.bdt_common.db.MessageSetVo;
import com.dorravio.app.bdt_common.view.ICheckListener;
import com.dorravio.app.bdt_common.view.SwitchView;

import java.util.List;

public class MessageSetAdapter extends RecyclerView.Adapter<MessageSetAdapter.MessageViewHolder> {

  public Context context;
  public List<MessageSetVo> messages;
  public OnItemCheckListener listener;

  public MessageSetAdapter(Context context, List<MessageSetVo> messages) {
    this.context = context;
    this.messages = messages;
  }

  public interface OnItemCheckListener {
    void onCheckChanged(int position, boolean isChecked);
  }

  @Override
  public MessageViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
    MessageViewHolder holder = new MessageViewHolder(LayoutInflater.from(context).inflate(R.layout.message_item_layout, parent, false));
    return holder;
  }

  public class MessageViewHolder extends RecyclerView.ViewHolder{

    public SwitchView switchView;
    public MessageViewHolder(View itemView) {
      super(itemView);
      switchView = (SwitchView) itemView.findViewById(R.id.switch_view_customer);
    }
  }

  @Override
  public void onBindViewHolder(MessageViewHolder holder, int position) {
    // The final copy is captured by the anonymous listener; each bind installs a new listener,
    // replacing the one from any earlier bind of that holder.
    final int clickPostion = position;

    MessageSetVo vo = messages.get(position);

    // MSG_TYPE_POWER must not be null; any value other than "1" turns the switch off.
    if (vo.getMSG_TYPE_POWER().equals("1")) {
      holder.switchView.selectBox(true);
    }else {
      holder.switchView.selectBox(false);
    }

    holder.switchView.setText(vo.getMSG_TYPE_NAME()).setOnCheckListener(new ICheckListener() {
      @Override
      public void selectCheck(boolean isSelect) {

        if (null != listener){
          listener.onCheckChanged(clickPostion,isSelect);
        }
      }
    });
  }

  @Override
  public int getItemCount() {
    // A null list counts as empty.
    if (null != messages){
      return messages.size();
    }
    return 0;
  }

  public void setOnClickItemListener(OnItemCheckListener listener) {
    this.listener = listener;
  }

  // Each position gets its own view type, so holders are not reused across items
  @Override
  public int getItemViewType(int position) {
    return position;
  }

}
