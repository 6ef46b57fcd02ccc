package image.resource;

import codec.Decoder;
import model.StreamData;
import resource.Resource;

import java.io.IOException;
import java.io.InputStream;

/**
 * image decoder for {@link InputStream}
 */
public class InputStreamImageDecoder implements Decoder<InputStream, ImageResourceHolder> {
    public final Decoder<StreamData, ImageResourceHolder> wrappedDecoder;

    public InputStreamImageDecoder(Decoder<StreamData, ImageResourceHolder> wrappedDecoder) {
        this.wrappedDecoder = wrappedDecoder;
    }

    @Override
    public Resource<ImageResourceHolder> decode(InputStream source, int width, int height)
            throws IOException {
        // The null tag and the present stream send ResourceDecoder down its type-sniffing stream
        // path.
        StreamData data = new StreamData(source, null);
        return wrappedDecoder.decode(data, width, height);
    }

    @Override
    public String getId() {
        // Shares the wrapped decoder's id, so both yield the same cache key.
        return wrappedDecoder.getId();
    }
}
