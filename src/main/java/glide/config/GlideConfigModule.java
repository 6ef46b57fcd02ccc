package glide.config;

import android.content.Context;

import com.bumptech.glide.GlideBuilder;

import com.bumptech.glide.Glide;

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
   * Called with a {@link Context} and a {@link Glide} to add components.
   *
   * @param context An {@link Context}.
   * @param requestManager The {@link Glide} to populate.
   */
  void registerComponents(Context context, Glide requestManager);
}
