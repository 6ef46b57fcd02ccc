package com.dorravio.app.bdt_common.http.https;

import android.content.Context;

import com.bumptech.glide.load.model.GenericLoaderFactory;

import java.io.InputStream;

import okhttp3.OkHttpClient;

import com.bumptech.glide.load.data.DataFetcher;

import com.bumptech.glide.load.model.GlideUrl;
import com.bumptech.glide.load.model.ModelLoader;
import com.bumptech.glide.load.model.ModelLoaderFactory;

public class OkHttpUrlLoader implements ModelLoader<GlideUrl, InputStream> {
	public final OkHttpClient client;
	
	/**
	 * The default factory for {@link OkHttpUrlLoader}s.
	 */
	public static class Factory implements ModelLoaderFactory<GlideUrl, InputStream> {
		/**
		 * volatile is needed for the double-checked lock below, so no thread sees a partly
		 * constructed client.
		 */
		public static volatile OkHttpClient internalClient;
		public OkHttpClient client;
		
		/**
		 * Constructor for a new Factory that runs requests using a static singleton OkHttpClient.
		 */
		public Factory() {
			this(getInternalClient());
		}
		
		/**
		 * Constructor for a new Factory that runs requests using given OkHttpClient.
		 *
		 * @param client the OkHttpClient
		 */
		public Factory(OkHttpClient client) {
			this.client = client;
		}
		
		public static OkHttpClient getInternalClient() {
			if (internalClient == null) {
				synchronized (Factory.class) {
					if (internalClient == null) {
						internalClient = new OkHttpClient();
					}
				}
			}
			return internalClient;
		}
		
		@Override
		public ModelLoader<GlideUrl, InputStream> build(Context context, GenericLoaderFactory factories) {
			// Every loader built here shares the factory's client; none of them creates or closes
			// its own.
			return new OkHttpUrlLoader(client);
		}
		
		@Override
		public void teardown() {
			// Do nothing, this instance doesn't own the client.
		}
	}
	
	public OkHttpUrlLoader(OkHttpClient client) {
		this.client = client;
	}
	
	@Override
	public DataFetcher<InputStream> getResourceFetcher(GlideUrl model, int width, int height) {
		return new OkHttpStreamFetcher(client, model);
	}
	
}
