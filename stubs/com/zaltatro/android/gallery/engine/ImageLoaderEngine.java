// Stand-in: the larger app's gallery picker library (see GalleryPicker); the system picker draws
// its own thumbnails.
package com.zaltatro.android.gallery.engine;

public class ImageLoaderEngine {
    public static ImageLoaderEngine create() {
        return new ImageLoaderEngine();
    }
}
