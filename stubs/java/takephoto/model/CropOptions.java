// Stand-in for TakePhoto (org.devio.takephoto, repackaged as takephoto.*) model.CropOptions, written from this app's
// callers: they only ever pass null to onPickMultipleWithCrop, so no cropping is offered.
package takephoto.model;

public class CropOptions {
}
