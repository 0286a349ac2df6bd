// Stand-in for TakePhoto (org.devio.takephoto, repackaged as takephoto.*) model.TakePhotoOptions, written from this
// app's callers. There is no bundled gallery here: withOwnGallery is kept but the system picker is always used.
package takephoto.model;

public class TakePhotoOptions {

    private boolean withOwnGallery;

    private TakePhotoOptions() {
    }

    public boolean isWithOwnGallery() {
        return withOwnGallery;
    }

    public static class Builder {
        private final TakePhotoOptions options = new TakePhotoOptions();

        public Builder setWithOwnGallery(boolean withOwnGallery) {
            options.withOwnGallery = withOwnGallery;
            return this;
        }

        public TakePhotoOptions create() {
            return options;
        }
    }
}
