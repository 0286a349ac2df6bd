// Stand-in for TakePhoto (org.devio.takephoto, repackaged as takephoto.*) model.TResult, written from this app's callers.
package takephoto.model;

import java.util.ArrayList;

public class TResult {

    private ArrayList<TImage> images;

    private TResult(ArrayList<TImage> images) {
        this.images = images;
    }

    public static TResult of(ArrayList<TImage> images) {
        return new TResult(images == null ? new ArrayList<TImage>() : images);
    }

    public ArrayList<TImage> getImages() {
        return images;
    }

    public TImage getImage() {
        return images.isEmpty() ? null : images.get(0);
    }
}
