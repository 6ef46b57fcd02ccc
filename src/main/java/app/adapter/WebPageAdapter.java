/*
 * Shows each URL of a string array in its own WebView row from ticket_finish_item, one row per
 * array entry. Every bind first reapplies the WebView settings, then loads the URL at that
 * position, so a reused row replaces its page with the new one.
 */
package app.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.dorravio.app.bdt_common.R;

public class WebPageAdapter extends RecyclerView.Adapter<WebPageAdapter.WebPageViewHolder> {

    public Context context;
    public String[] urls;
    public WebPageClickListener listener;

    public interface WebPageClickListener {
        void onItemClick(View v, int position);
    }

    public WebPageAdapter(Context context, String[] urls) {
        this.context = context;
        this.urls = urls;
    }

    @Override
    public void onBindViewHolder(final WebPageViewHolder holder, final int position) {

        // The settings are applied before loadUrl so a reused WebView is configured before its new
        // page starts loading.
        WebSettings settings = holder.webView.getSettings();
        settings.setJavaScriptEnabled(true);    //支持JS
        // Wide viewport and overview mode together let the page lay out at its own width and then
        // zoom out to fit the view.
        settings.setUseWideViewPort(true);
        settings.setAllowFileAccess(true); // 允许访问文件
        settings.setSupportZoom(true); // 支持缩放
        settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        settings.setLoadWithOverviewMode(true);
        // LOAD_NO_CACHE makes every bind fetch the page from the network instead of the cache.
        settings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        settings.setPluginState(WebSettings.PluginState.ON);

        // position indexes the array directly, so it must lie within urls.length, which
        // getItemCount reports.
        holder.webView.loadUrl(urls[position]);
    }

    @Override
    public WebPageViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.ticket_finish_item, parent, false);
        return (new WebPageViewHolder(view));
    }

    @Override
    public int getItemCount() {
        // A null array is shown as zero rows.
        return (urls != null) ? urls.length : 0;
    }

    public void setOnItemClickListener(WebPageClickListener listener) {
        this.listener = listener;
    }

    public class WebPageViewHolder extends RecyclerView.ViewHolder {
        public WebView webView;

        public WebPageViewHolder(View v) {
            super(v);

            webView = (WebView) v.findViewById(R.id.web_view);
        }
    }
}
