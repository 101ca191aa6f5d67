package unnamed;

import android.content.ContentResolver;
import android.content.Context;

import com.squareup.picasso.Picasso;
import com.squareup.picasso.Request;
import com.squareup.picasso.RequestHandler;

import okio.Okio;
import okio.Source;

import java.io.FileNotFoundException;
import java.io.InputStream;

public class ContentUriLoader extends RequestHandler {
    public final Context context;

    public ContentUriLoader(Context context) {
        this.context = context;
    }

    @Override
    public boolean canHandleRequest(Request request) {
        return "content".equals(request.uri.getScheme());
    }

    @Override
    public RequestHandler.Result load(Request request, int targetSize)
            throws FileNotFoundException {
        Source imageSource = Okio.source(getInputStream(request));
        // targetSize is not used here; the raw stream is handed back for Picasso to decode.
        return new Result(imageSource, Picasso.LoadedFrom.DISK);
    }

    public InputStream getInputStream(Request request) throws FileNotFoundException {
        ContentResolver contentResolver = context.getContentResolver();
        // Throws FileNotFoundException when the provider cannot open the URI, and load passes it
        // on.
        return contentResolver.openInputStream(request.uri);
    }
}
