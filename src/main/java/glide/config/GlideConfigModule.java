package glide.config;

import android.content.Context;

import com.bumptech.glide.GlideBuilder;

import manager.RequestManager;

/**
 * Configures Glide and registers its components.
 */
public interface GlideConfigModule {

  /**
   * Called with a {@link Context} and a new {@link GlideBuilder} to populate to configure Glide.
   *
   * @param context An {@link Context}.
   * @param builder A new {@link GlideBuilder} to populate.
   */
  void applyOptions(Context context, GlideBuilder builder);

  /**
   * Called with a {@link Context} and a {@link RequestManager} to add components.
   *
   * @param context An {@link Context}.
   * @param requestManager The {@link RequestManager} to populate.
   */
  void registerComponents(Context context, RequestManager requestManager);
}
