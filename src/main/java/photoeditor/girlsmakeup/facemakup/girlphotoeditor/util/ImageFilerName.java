/*
 * Abstract base giving each subclass a fixed filterName of "Effect".
 */
package photoeditor.girlsmakeup.facemakup.girlphotoeditor.util;

public abstract class ImageFilerName {
    public final String filterName;


    public ImageFilerName() {
        filterName = "Effect";
    }
}
