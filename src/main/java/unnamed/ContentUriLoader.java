package unnamed;

import android.content.ContentResolver;
import android.content.Context;

import java.io.FileNotFoundException;
import java.io.InputStream;

public class ContentUriLoader extends ImageFetcher {
    public final Context context;

    public ContentUriLoader(Context context) {
        this.context = context;
    }

    @Override
    public boolean canHandle(LoadRequest request) {
        return "content".equals(request.uri.getScheme());
    }

    @Override
    public ImageFetcher.FetchResult fetch(LoadRequest request, int targetSize)
            throws FileNotFoundException {
        ImageSource imageSource = ImageSources.fromStream(openStream(request));
        // Every result from this loader is tagged with DISK origin.
        return new FetchResult(imageSource, ImageLoader.Origin.DISK);
    }

    public InputStream openStream(LoadRequest request) throws FileNotFoundException {
        ContentResolver contentResolver = context.getContentResolver();
        // Throws FileNotFoundException when the provider cannot open the URI. The resolver may
        // also return null instead of a stream.
        return contentResolver.openInputStream(request.uri);
    }
}
