/*
 * Picks a camera preview or picture size from a list the camera reports. Both pickers sort the
 * list by width, then take the first entry wider than a minimum whose width-to-height ratio lies
 * within 0.2 of 1.3. One shared instance holds the width comparator that both use.
 */
package com.sylarel.enplus.ui.common.animation;

import android.hardware.Camera;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class CameraSizeChooser {

    /**
     * Compares sizes by width alone, in ascending order, and is shared by both pickers.
     */
    private final SizeComparator frameLists = new SizeComparator();

    private static CameraSizeChooser instance = null;     // 单例

    private CameraSizeChooser() {}

    /**
     * Creates the instance on the first call and returns that same object on every later call.
     */
    public static CameraSizeChooser getInstance() {
        if (instance == null) {
            instance = new CameraSizeChooser();
            return instance;
        }
        return instance;
    }

    // Narrowest size wider than minWidth with an aspect near 1.3; otherwise the widest size
    public Camera.Size pickPreviewSize(List<Camera.Size> oldSize, int minWidth) {
        // Sorts the caller's own list in place. On an empty list the loop never runs, so null is
        // returned.
        Collections.sort(oldSize, frameLists);
        Camera.Size sizes = null;
        for (int i=0; i<oldSize.size(); i++) {
            sizes = oldSize.get(i);
            if(sizes.width > minWidth &&
                    isAspectClose(sizes, 1.3f)) {
                break;
            }
        }
        return sizes;
    }

    // Narrowest size wider than minWidth with an aspect near 1.3; otherwise the widest size
    public Camera.Size pickPictureSize(List<Camera.Size> oldSize, int minWidth) {
        Collections.sort(oldSize, frameLists);
        Camera.Size sizes = null;
        for (int i=0; i<oldSize.size(); i++) {
            sizes = oldSize.get(i);
            if(sizes.width > minWidth &&
                    isAspectClose(sizes, 1.3f)) {
                break;
            }
        }
        return sizes;
    }

    /**
     * 640x480 gives 1.333, which is 0.033 from 1.3, so true; 1920x1080 gives 1.778, which is 0.478
     * away, so false.
     */
    public boolean isAspectClose(Camera.Size size, float ratioParam) {
        return Math.abs(
                ((float)size.width)/size.height - ratioParam
        ) <= 0.2;
    }


    public class SizeComparator implements Comparator{
        @Override
        public int compare(Object lhs, Object rhs) {
            return compareSizes((Camera.Size) lhs, (Camera.Size) rhs);
        }

        /**
         * Equal widths compare as 0, so sizes that share a width keep their input order under the
         * stable list sort.
         */
        public int compareSizes(Camera.Size lhs, Camera.Size rhs) {
            if(lhs.width == rhs.width) return 0;
            return lhs.width > rhs.width? 1 : -1;
        }
    }
}
