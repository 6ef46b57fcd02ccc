/*
 * Fills each NoticeCommonLayout row from a map with "count", "image", "title" and "content" keys,
 * and reports taps, with the row position, to an optional OnItemClickListener. Every key must be
 * present, or calling toString on the missing value throws NullPointerException. "image" must hold
 * an Integer resource id.
 */
package app.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.dorravio.app.bdt_common.R;
import com.dorravio.app.bdt_common.view.NoticeCommonLayout;

import java.util.HashMap;
import java.util.List;

public class NoticeAdapter  extends RecyclerView.Adapter<NoticeAdapter.NoticeViewHolder> {

    public Context context;
    public List<HashMap<String,Object>> items;
    public NoticeAdapter.OnItemClickListener itemClickListener;
    public NoticeAdapter(Context context,List<HashMap<String,Object>> items){

        this.context=context;
        this.items=items;
    }
    @Override
    public void onBindViewHolder(NoticeAdapter.NoticeViewHolder holder, final int position) {
        // The position is captured at bind time. With a null listener the tap is ignored.
        holder.noticeLayout.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v) {
                if(itemClickListener!=null){
                    itemClickListener.onItemClick(v,position);
                }
            }
        });

        // count is read through toString, so it may be stored as a number or as a string. A count
        // of 3 shows "(3)". Zero or a negative value clears the text, which also wipes a count
        // left over from a recycled row. A non-numeric value throws NumberFormatException.
        if(Integer.parseInt(items.get(position).get("count").toString())>0){
            holder.noticeLayout.getmCount().setText("("+items.get(position).get("count").toString()+")");
        }else{
            holder.noticeLayout.getmCount().setText("");
        }
        holder.noticeLayout.getmFinanceImg().setBackgroundResource((Integer) items.get(position).get("image"));
        holder.noticeLayout.getmFinanceName(). setText(items.get(position).get("title").toString());
        holder.noticeLayout.getmFinanceDesc(). setText(items.get(position).get("content").toString());

    }

    @Override
    public NoticeAdapter.NoticeViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view=LayoutInflater.from(context).inflate(R.layout.item_notice,parent,false);
        NoticeViewHolder holder=new NoticeViewHolder(view);
        return holder;
    }

    @Override
    public int getItemCount() {
        // items must not be null here.
        return items.size();
    }
    public class NoticeViewHolder extends RecyclerView.ViewHolder {

        public NoticeCommonLayout noticeLayout;

        public NoticeViewHolder(final View itemView) {
            super(itemView);
            noticeLayout=itemView.findViewById(R.id.nc_norice);
        }
    }
    public interface OnItemClickListener {
        void onItemClick(View v, int position);
    }

    public void setOnItemClickListener(NoticeAdapter.OnItemClickListener itemClickListener){
        this.itemClickListener=itemClickListener;
    }
}
