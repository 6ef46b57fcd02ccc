package app.mapping;

import url.UrlBuilder;

import adapter.Adapter;

import holder.Holder;
import holder.HolderContext;

/**
 * Creates an adapter or a holder for the given class.
 */
public interface TypeMapper {

    /**
     * Both methods take a raw Class, so the compiler does not check the mapped type.
     */
    Adapter toAdapter(UrlBuilder context, Class aClass);

    Holder toHolder(HolderContext context, Class aClass);
}
