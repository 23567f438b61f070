/*
 * Creates a full-size frame that stores the map type and its projection name in the shared
 * SdkConfig before choosing its child view.
 */
package unnamed;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.FrameLayout;

public class MapContainerView extends FrameLayout {
    public MapContainerView(Context context, int pageCount) {
        super(context);
        setupView(context, pageCount);
    }

    public final void setupView(Context context, int pageCount) {
        String type = MiscUtils.projectionName(pageCount);
        SdkConfig.getInstance().setMapType(pageCount);
        SdkConfig.getInstance().setMapServiceType(type);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT
        );
        // Only page count 0 gets a child; any other value leaves the frame empty, though its
        // settings are still written.
        if (pageCount == 0) {
            addView(new CynoriaWebContainer(context), params);
        }
    }
}
